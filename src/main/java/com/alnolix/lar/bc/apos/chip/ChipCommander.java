/*
 * Gives the contact, contactless and secure access module readers one power-on, power-off, APDU
 * exchange and stop contract. A static factory returns a shared instance for each reader. Each
 * operation leaves its outcome in status, which getStatus reports.
 */
package com.alnolix.lar.bc.apos.chip;

import com.alnolix.lar.larlib.BytesUtil;
import com.brirara.apiservice.aidl.data.ApduResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ChipCommander {
	private static final Logger LOG = LoggerFactory.getLogger(ChipCommander.class.getSimpleName());

	int status = 0;
	
	public abstract byte[] powerOn();

	public abstract void powerOff();

	public abstract byte[] command(byte[] command);

	public abstract void stop();

	public static ChipCommander getICC() {
		return ICCCommander.getInstance();
	}

	public static ChipCommander getRF() {
		return RFCommander.getInstance();
	}

	/**
	 * target is one-based here and zero-based in SAMCommander, so getSAM(1) returns the instance
	 * in slot 0.
	 */
	public static ChipCommander getSAM(int target) {
		return SAMCommander.getInstance(target - 1);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * A null response gives null and leaves status unchanged; otherwise status takes the APDU
	 * return code and the result is the data followed by SW1 and SW2, e.g. data {0x01,0x02} with
	 * SW1 0x90, SW2 0x00 gives {0x01,0x02,0x90,0x00}, and no data gives just {0x90,0x00}.
	 */
	protected byte[] build(ApduResponse response) {
		if (response == null) return null;
		
		status = response.getAPDURet();
		LOG.trace("build#response.getAPDURet() = {}", Integer.toHexString(status));
		return response.getData() == null ? new byte[] {
				(byte) response.getSW1(),
				(byte) response.getSW2()
				} : BytesUtil.merge(
				response.getData(),
				new byte[] {
						(byte) response.getSW1(),
						(byte) response.getSW2()
				});
	}
	
}
