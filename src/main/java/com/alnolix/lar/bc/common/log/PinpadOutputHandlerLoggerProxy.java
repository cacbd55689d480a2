/*
 * Wraps a PinpadOutputHandler so each result is logged to the "PinpadOutputHandler" logger and
 * then passed unchanged to the wrapped handler. Before logging a result with code 0, card data is
 * masked in a copy of its output. A GCR output starting with "03" has one fixed slice masked.
 * Magnetic outputs have PANs taken from up to three track slices at offsets that depend on the
 * command.
 */
package com.alnolix.lar.bc.common.log;

import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;
import com.alnolix.lar.larlib.StringUtils;
import com.alnolix.lar.larlib.secure.SecureMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PinpadOutputHandlerLoggerProxy implements PinpadOutputHandler {
	/**
	 * Start (inclusive) and end (exclusive) offsets of the three track slices in a CKE output. The
	 * GCR constants below sit exactly 8 higher, e.g. track 1 at [3,79) for CKE versus [11,87) for
	 * GCR, and GCR adds a PAN slice at [235,254).
	 */
	private static final int CKE_TRK1_START 				= 3;
	private static final int CKE_TRK1_END   				= 79;
	private static final int CKE_TRK2_START 				= 81;
	private static final int CKE_TRK2_END   				= 118;
	private static final int CKE_TRK3_START 				= 121;
	private static final int CKE_TRK3_END   				= 225;
	private static final int GCR_TRK1_START   				= 11;
	private static final int GCR_TRK1_END     				= 87;
	private static final int GCR_TRK2_START   				= 89;
	private static final int GCR_TRK2_END     				= 126;
	private static final int GCR_TRK3_START   				= 129;
	private static final int GCR_TRK3_END     				= 233;
	private static final int GCR_PAN_START      			= 235;
	private static final int GCR_PAN_END     				= 254;
	private static final Logger LOG = LoggerFactory.getLogger("PinpadOutputHandler");
	private static final SecureMode masker = SecureMode.build();
	private final PinpadOutputHandler handler;

	public static PinpadOutputHandler wrap(final PinpadOutputHandler handler) {
		return new PinpadOutputHandlerLoggerProxy(handler);
	}

	private PinpadOutputHandlerLoggerProxy(final PinpadOutputHandler handler) {
		this.handler = handler;
	}

	private boolean isEMV(final PinpadOutput result) {
		return result.getCommand().equals("GCR") && result.getOutput().startsWith("03");
	}

	/**
	 * A CKE output starting with "1", or a GCR output starting with "00", "05" or "06", takes the
	 * track path; outputs matching neither this nor isEMV are logged unmasked.
	 */
	private boolean isMagnetic(final PinpadOutput result) {
		return (result.getCommand().equals("CKE") && result.getOutput().startsWith("1"))
			|| (result.getCommand().equals("GCR") && (result.getOutput().startsWith("00")
					|| result.getOutput().startsWith("05")
					|| result.getOutput().startsWith("06")));
	}

	@Override
	public void onPinpadResult(PinpadOutput pinpadOutput) {
		PinpadOutput protectedResult = pinpadOutput;
		// Only result code 0 is masked; any other code is logged exactly as delivered. Output too
		// short for the chosen offsets makes substring throw before the handler is called.
		if (pinpadOutput.getResultCode() == 0) {
			String strData = pinpadOutput.getOutput();
			if(isEMV(pinpadOutput)) {
				String strPan = strData.substring(GCR_PAN_START,GCR_PAN_END).trim();
				strData = strData.replace(strPan, masker.protect(strPan, true));
			} else if(isMagnetic(pinpadOutput)) {
				String truncatedTrack1 = pinpadOutput.getCommand().equals("GCR") ? strData.substring(GCR_TRK1_START,GCR_TRK1_END) : strData.substring(CKE_TRK1_START,CKE_TRK1_END);
				// A null from extractPAN means no PAN was found in that track, and that track is
				// skipped.
				String strPan = StringUtils.extractPAN(truncatedTrack1, 1);
				if(strPan != null) {
					strData = strData.replace(strPan, masker.protect(strPan, true));
				}
				String truncatedTrack2 = pinpadOutput.getCommand().equals("GCR") ? strData.substring(GCR_TRK2_START,GCR_TRK2_END) : strData.substring(CKE_TRK2_START,CKE_TRK2_END);
				strPan = StringUtils.extractPAN(truncatedTrack2, 2);
				if(strPan != null) {
					strData = strData.replace(strPan, masker.protect(strPan, true));
				}
				String truncatedTrack3 = pinpadOutput.getCommand().equals("GCR") ? strData.substring(GCR_TRK3_START,GCR_TRK3_END) : strData.substring(CKE_TRK3_START,CKE_TRK3_END);
				strPan = StringUtils.extractPAN(truncatedTrack3, 3);
				if(strPan != null) {
					strData = strData.replace(strPan, masker.protect(strPan, true));
				}
			}
			protectedResult = new PinpadOutput(pinpadOutput.getCommand(), strData, pinpadOutput.getResultCode());
		}
		LOG.trace("handler.onPinpadResult(output = [{}])", protectedResult);
		try {
			// The handler gets the original output; protectedResult exists only for the log entry.
			handler.onPinpadResult(pinpadOutput);
			LOG.trace("handler.onPinpadResult");
		} catch (final Throwable thrown) {
			LOG.trace("handler.onPinpadResult thrown ", thrown);
			throw thrown;
		}
	}
}
