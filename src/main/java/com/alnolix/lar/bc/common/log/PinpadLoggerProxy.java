/*
 * Wraps a Pinpad and forwards each overridden call to it. Most calls write a trace entry to the
 * "Pinpad" logger before forwarding, then another with the returned value or the thrown exception.
 * Instances come only from wrap. Each call that takes a PinpadOutputHandler hands the delegate a
 * PinpadOutputHandlerLoggerProxy around the caller's handler, so results delivered to that handler
 * are traced as well. getPIN and encryptBuffer log a copy of the command with a fixed slice masked
 * by SecureMode, while the delegate still receives the original command.
 */
package com.alnolix.lar.bc.common.log;

import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;
import com.alnolix.lar.larlib.secure.SecureMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple logger for Pinpad class.
 * Logs input and output for each method.
 */
public class PinpadLoggerProxy extends Pinpad {
	/**
	 * Start index (inclusive) of the slice encryptBuffer masks in its logged command; with
	 * ENV_DATA_END (exclusive) the slice is 16 characters long.
	 */
	private static final int ENB_DATA_START                	 	      = 35;
	private static final int ENV_DATA_END                  	 	      = 51;
	/**
	 * Start (inclusive) and end (exclusive) of the 19-character slice that getPIN trims and masks
	 * in its logged command.
	 */
	private static final int GPN_PAN_START                 	 	      = 37;
	private static final int GPN_PAN_END                   	 	      = 56;
	private static final Logger LOG                        	 	      = LoggerFactory.getLogger("Pinpad");
	/**
	 * Shared by every instance; only protect is used here, to build the masked text written to the
	 * log.
	 */
	private static SecureMode masker                                  = SecureMode.build();
	/**
	 * The wrapped pinpad that receives every overridden call; the proxy holds no other
	 * per-instance state.
	 */
	private final Pinpad pp;

	/**
	 * Only way to build the proxy, since the constructor is private. The result is typed as Pinpad
	 * so it can stand in wherever the bare pinpad was used. Wrapping an already wrapped pinpad
	 * adds a second layer of trace entries.
	 */
	public static Pinpad wrap(final Pinpad pp) {
		return new PinpadLoggerProxy(pp);
	}

	private PinpadLoggerProxy(final Pinpad pp) {
		this.pp = pp;
	}

	@Override
	public boolean check() {
		// Forwarded without any trace entry, unlike most methods here.
		return this.pp.check();
	}

	@Override
	public int setProperties(String key, Object value) {
		// Forwarded without tracing, so the key and value never reach the log.
		return this.pp.setProperties(key, value);
	}

	@Override
	public int open() {
		LOG.trace("pp.open()");
		// Each logging wrapper has this shape: one entry with the arguments, the forwarded call,
		// one entry with the result, and on any Throwable an entry with it before rethrowing the
		// same object, so callers see the delegate's behavior unchanged.
		try {
			final int result = this.pp.open();
			// Integer.valueOf boxes the result for SLF4J's Object parameter; the boxing runs even
			// when trace is off, but message formatting does not.
			LOG.trace("pp.open = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.open thrown ", thrown);
			// Rethrowing a caught Throwable compiles without a throws clause because Java's
			// precise rethrow sees that the try body can only throw unchecked exceptions.
			throw thrown;
		}
	}

	@Override
	public int close() {
		LOG.trace("pp.close()");
		try {
			final int result = this.pp.close();
			LOG.trace("pp.close = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.close thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int close(String input) {
		// The input string is logged verbatim, with no masking.
		LOG.trace("pp.close(input = [{}])", input);
		try {
			final int result = this.pp.close(input);
			LOG.trace("pp.close = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.close thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public void abort() {
		LOG.trace("pp.abort()");
		try {
			this.pp.abort();
			// abort returns nothing, so this entry only marks that the delegate returned normally.
			LOG.trace("pp.abort");
			return;
		} catch(final Throwable thrown) {
			LOG.trace("pp.abort thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public PinpadOutput getInfo(String command) {
		LOG.trace("pp.getInfo(input = [{}])", command);
		try {
			final PinpadOutput result = this.pp.getInfo(command);
			// The PinpadOutput is logged through its toString, with no masking.
			LOG.trace("pp.getInfo = {}", result);
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.getInfo thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int removeCard(final String command, final PinpadOutputHandler handler) {
		LOG.trace("pp.removeCard(input = [{}], outputHandler = [{}])", command, handler);
		try {
			// The caller's handler is wrapped so that results the pinpad delivers to it are traced
			// and masked by PinpadOutputHandlerLoggerProxy; the bare handler is only logged, never
			// passed on.
			final int result = this.pp.removeCard(command, PinpadOutputHandlerLoggerProxy.wrap(handler));
			LOG.trace("pp.removeCard = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.removeCard thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int resumeGetCard() {
		LOG.trace("pp.resumeGetCard()");
		try {
			final int result = this.pp.resumeGetCard();
			LOG.trace("pp.resumeGetCard = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.resumeGetCard thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int getCard(final String command, final PinpadOutputHandler handler) {
		LOG.trace("pp.getCard(input = [{}], outputHandler = [{}])", command, handler);
		try {
			final int result = this.pp.getCard(command, PinpadOutputHandlerLoggerProxy.wrap(handler));
			LOG.trace("pp.getCard = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.getCard thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int goOnChip(final String command, final PinpadOutputHandler handler) {
		LOG.trace("pp.goOnChip(input = [{}], outputHandler = [{}])", command, handler);
		try {
			final int result = this.pp.goOnChip(command, PinpadOutputHandlerLoggerProxy.wrap(handler));
			LOG.trace("pp.goOnChip = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.goOnChip thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int goOnChip(final String command, final String input, final String tags, final PinpadOutputHandler handler) {
		LOG.trace("pp.goOnChip(input = [{}], tags = [{}], tagsOpt = [{}], outputHandler = [{}])", command, input, tags, handler);
		try {
			final int result = this.pp.goOnChip(command, input, tags, PinpadOutputHandlerLoggerProxy.wrap(handler));
			LOG.trace("pp.goOnChip = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.goOnChip thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public PinpadOutput finishChip(final String command) {
		LOG.trace("pp.finishChip(input = [{}])", command);
		try {
			final PinpadOutput result = this.pp.finishChip(command);
			LOG.trace("pp.finishChip = {}", result);
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.finishChip thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public PinpadOutput finishChip(final String command, String input) {
		LOG.trace("pp.finishChip(input = [{}], tags = [{}])", command, input);
		try {
			final PinpadOutput result = this.pp.finishChip(command, input);
			LOG.trace("pp.finishChip = {}", result);
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.finishChip thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int getPIN(final String command, final PinpadOutputHandler handler) {
		// Requires a command of at least 56 characters; a shorter one makes substring throw
		// StringIndexOutOfBoundsException before any trace entry or device call. The slice [37,56)
		// is trimmed, so surrounding spaces are not part of what gets replaced.
		final String strPan = command.substring(GPN_PAN_START,GPN_PAN_END).trim();
		// String.replace swaps every occurrence of the slice's text, not only the one at index 37.
		// The masked copy goes only to the log, and the delegate gets the original command.
		final String protectedStrPan = command.replace(strPan, masker.protect(strPan, true));
		LOG.trace("pp.getPIN(input = [{}], outputHandler = [{}])", protectedStrPan, handler);
		try {
			final int result = this.pp.getPIN(command, PinpadOutputHandlerLoggerProxy.wrap(handler));
			LOG.trace("pp.getPIN = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.getPIN thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int display(final String data) {
		LOG.trace("pp.display(input = [{}])", data);
		try {
			final int result = this.pp.display(data);
			LOG.trace("pp.display = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.display thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int displayEx(final String data) {
		LOG.trace("pp.displayEx(input = [{}])", data);
		try {
			final int result = this.pp.displayEx(data);
			LOG.trace("pp.displayEx = {}", Integer.valueOf(result));
			return result;
		} catch (final Throwable thrown) {
			LOG.trace("pp.displayEx thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int checkEvent(final String data, final PinpadOutputHandler handler) {
		LOG.trace("pp.checkEvent(input = [{}], outputHandler = [{}])", data, handler);
		try {
			final int result = this.pp.checkEvent(data, PinpadOutputHandlerLoggerProxy.wrap(handler));
			LOG.trace("pp.checkEvent = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.checkEvent thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public PinpadOutput encryptBuffer(final String command) {
		String protectedCommand = command;
		// Only a command starting with "1" has a slice masked; any other command is logged
		// verbatim.
		if(command.startsWith("1")) {
			// Unlike getPIN, the slice [35,51) is not trimmed. A command starting with "1" but
			// shorter than 51 characters throws from substring before the delegate is called.
			final String strPan = command.substring(ENB_DATA_START,ENV_DATA_END);
			protectedCommand = command.replace(strPan, masker.protect(strPan, true));
		}
		LOG.trace("pp.encryptBuffer(input = [{}])", protectedCommand);
		try {
			// The device receives the original command, not protectedCommand.
			final PinpadOutput result = this.pp.encryptBuffer(command);
			// The returned PinpadOutput is logged as-is, with no masking.
			LOG.trace("pp.encryptBuffer = {}", result);
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.encryptBuffer thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public PinpadOutput getDUKPT(String command) {
		LOG.trace("pp.getDUKPT(input = [{}])", command);
		try {
			final PinpadOutput result = this.pp.getDUKPT(command);
			LOG.trace("pp.getDUKPT = {}", result);
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.getDUKPT thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public PinpadOutput getTimeStamp(String command) {
		LOG.trace("pp.getTimeStamp(input = [{}])", command);
		try {
			final PinpadOutput result = this.pp.getTimeStamp(command);
			LOG.trace("pp.getTimeStamp = {}", result);
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.getTimeStamp thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int tableLoadInit(String command) {
		LOG.trace("pp.tableLoadInit(input = [{}])", command);
		try {
			final int result = this.pp.tableLoadInit(command);
			LOG.trace("pp.tableLoadInit = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.tableLoadInit thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int tableLoadRec(String command) {
		LOG.trace("pp.tableLoadRec(input = [{}])", command);
		try {
			final int result = this.pp.tableLoadRec(command);
			LOG.trace("pp.tableLoadRec = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.tableLoadRec thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int tableLoadEnd() {
		LOG.trace("pp.tableLoadEnd()");
		try {
			final int result = this.pp.tableLoadEnd();
			LOG.trace("pp.tableLoadEnd = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.tableLoadEnd thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public PinpadOutput defineWKPAN(String command) {
		LOG.trace("pp.defineWKPAN(input = [{}])", command);
		try {
			final PinpadOutput result = this.pp.defineWKPAN(command);
			LOG.trace("pp.defineWKPAN = {}", result);
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.defineWKPAN thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int genericCmd(String command, PinpadOutputHandler handler) {
		LOG.trace("pp.genericCmd(input = [{}], outputHandler = [{}])", command, handler);
		try {
			final int result = this.pp.genericCmd(command, PinpadOutputHandlerLoggerProxy.wrap(handler));
			LOG.trace("pp.genericCmd = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.genericCmd thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int chipDirect(String command, PinpadOutputHandler handler) {
		LOG.trace("pp.chipDirect(input = [{}], outputHandler = [{}])", command, handler);
		try {
			final int result = this.pp.chipDirect(command, PinpadOutputHandlerLoggerProxy.wrap(handler));
			LOG.trace("pp.chipDirect = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.chipDirect thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int getKey(PinpadOutputHandler handler) {
		LOG.trace("pp.getKey(outputHandler = [{}])", handler);
		try {
			final int result = this.pp.getKey(PinpadOutputHandlerLoggerProxy.wrap(handler));
			LOG.trace("pp.getKey = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.getKey thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public PinpadOutput getKernelVersions() {
		// This method has no try/catch, so an exception propagates with no trace entry, and its
		// messages lack the "pp." prefix that the others use.
		LOG.trace("getKernelVersions() called");
		final PinpadOutput result = this.pp.getKernelVersions();
		LOG.trace("getKernelVersions = {}", result);
		return result;
	}

	@Override
	public int changeParameter(String command) {
		LOG.trace("pp.changeParameter(input = [{}])", command);
		try {
			final int result = this.pp.changeParameter(command);
			LOG.trace("pp.changeParameter = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.changeParameter thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int ownerLock1(String command) {
		LOG.trace("pp.ownerLock1(input = [{}])", command);
		try {
			final int result = this.pp.ownerLock1(command);
			LOG.trace("pp.ownerLock1 = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.ownerLock1 thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int ownerLock2(PinpadOutputHandler handler) {
		LOG.trace("pp.ownerLock2(outputHandler = [{}])", handler);
		try {
			final int result = this.pp.ownerLock2(PinpadOutputHandlerLoggerProxy.wrap(handler));
			LOG.trace("pp.ownerLock2 = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.ownerLock2 thrown ", thrown);
			throw thrown;
		}
	}

	@Override
	public int ownerLock3(String command) {
		LOG.trace("pp.ownerLock3(input = [{}])", command);
		try {
			final int result = this.pp.ownerLock3(command);
			LOG.trace("pp.ownerLock3 = {}", Integer.valueOf(result));
			return result;
		} catch(final Throwable thrown) {
			LOG.trace("pp.ownerLock3 thrown ", thrown);
			throw thrown;
		}
	}
}
