/*
 * Runs one chip-card operation (power off, power on or an APDU exchange) on a new thread against
 * either the contact or the contactless ChipCommander. The commander's status is mapped to a PP_
 * code, and a CHP-tagged PinpadOutput is sent to the handler. select must be called before
 * execute, because the commander stays null until a valid target is chosen. abort works only while
 * run is in progress.
 */
package com.alnolix.lar.bc.apos;

import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;
import com.alnolix.lar.bc.apos.chip.ChipCommander;
import com.alnolix.lar.bc.common.Abortable;
import com.alnolix.lar.bc.common.protection.PinpadOutputHandlerProtectorProxy;
import com.alnolix.lar.larlib.format.DynamicField;
import com.alnolix.lar.larlib.format.Format;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class APOSChipController implements Runnable, Abortable {

	private static final Logger LOG = LoggerFactory.getLogger("APOSChipController");

	/**
	 * Only these two targets have a commander; targets 1 to 8 are recognised but answer PP_NOFUNC.
	 */
	private static final int TARGET_ICC = 0;
	private static final int TARGET_RF = 9;

	public static final int OP_POWEROFF = 0;
	public static final int OP_POWERON = 1;
	public static final int OP_COMMAND = 2;
	public static final int OP_VERIFYPIN = 3;

	private int target = TARGET_ICC;
	private ChipCommander commander;

	private PinpadOutputHandler outputHandler;

	private DataNumber operation;
	private DataHex command;

	/**
	 * Set only inside run, so an abort made before the thread actually starts returns false.
	 */
	private boolean running = false;

	@Override
	public boolean abort() {
		if (!running) {
			return false;
		}
		// Swapping in a handler that does nothing means the run being stopped still finishes and
		// calls the handler, but its result is discarded.
		outputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
		commander.stop();
		return true;
	}

	/**
	 * The commander is cleared first, so a rejected target leaves it null: select(5) gives
	 * PP_NOFUNC, while select(12) or select(-1) gives PP_INVPARM.
	 */
	int select(int target) {
		this.target = target;
		commander = null;
		if (target == TARGET_ICC) {
			commander = ChipCommander.getICC();
			return Pinpad.PP_OK;
		} else {
			if (target == TARGET_RF) {
				commander = ChipCommander.getRF();
				return Pinpad.PP_OK;
			}
			if ((target > 0) && (target < 9)) {
				return Pinpad.PP_NOFUNC;
			}
			return Pinpad.PP_INVPARM;
		}
	}

	int powerOff() {
		commander.powerOff();
		return Pinpad.PP_OK;
	}

	int powerOn(DynamicField apduStructure, DataNumber apduLength) {
		buildOutput(commander.powerOn(), apduStructure, apduLength);
		return handleStatus();
	}

	int command(DataHex in, DynamicField apduStructure, DataNumber apduLength) {
		buildOutput(commander.command(in.getHex()), apduStructure, apduLength);
		return handleStatus();
	}

	private void buildOutput(byte[] apdu, DynamicField apduStructure, DataNumber apduLength) {
		// With no response, the length is set to 0 and the field is still built, so the formatted
		// output holds an empty data part rather than stale bytes.
		if (apdu != null) {
			apduLength.putInt(apdu.length);
			((DataHex) apduStructure.build().getData()).putHex(apdu);
		} else {
			apduLength.putInt(0);
			apduStructure.build();
		}
	}

	// Maps the commander status of the selected target to a pinpad return code
	private int handleStatus() {
		int result;
		// Contactless statuses that mean no card or a card error also power the field off, while
		// 0xA4 and 0xA7 leave it on; for example, status 0xA2 powers off and yields PP_ERRCARD.
		if (target == TARGET_RF) {
			switch (commander.getStatus()) {
				case 0x00: result = Pinpad.PP_OK; break;
				case 0x02:
				case 0xB3:
				case 0xFF00:
				case 0xFF01:
					commander.powerOff();
					result = Pinpad.PP_NOCARD; break;
				case 0x8B:
				case 0xA2:
				case 0xA3:
					commander.powerOff();
					result = Pinpad.PP_ERRCARD; break;
				case 0xA4: result = Pinpad.PP_CTLSSMULTIPLE; break;
				case 0xA7: result = Pinpad.PP_TIMEOUT; break;
				case 0xE7: result = Pinpad.PP_OK; break;
				default: result = Pinpad.PP_INTERR; break;
			}
		} else {
			// On the contact target, 0xE6 and 0xE7 count as success alongside 0x00, and any
			// unlisted status becomes PP_INTERR.
			switch (commander.getStatus()) {
				case 0x00: result = Pinpad.PP_OK; break;
				case 0x8B: result = Pinpad.PP_ERRCARD; break;
				case 0xA2: result = Pinpad.PP_DUMBCARD; break;
				case 0xB2: result = Pinpad.PP_TIMEOUT; break;
				case 0xC2: result = Pinpad.PP_ERRCARD; break;
				case 0xE2: result = Pinpad.PP_ERRCARD; break;
				case 0xE3: result = Pinpad.PP_DUMBCARD; break;
				case 0xE6:
				case 0xE7: result = Pinpad.PP_OK; break;
				case 0xFB: result = Pinpad.PP_NOCARD; break;
				default: result = Pinpad.PP_INTERR; break;
			}
		}
		return result;
	}

	/**
	 * Returns immediately after starting a new thread, so the result arrives only through the
	 * handler; the APDU to send is taken from the field's data as hex.
	 */
	public void execute(DataNumber operation, DynamicField apduStructure, PinpadOutputHandler outputHandler) {
		this.operation = operation;
		this.command = (DataHex) apduStructure.getData();
		this.outputHandler = outputHandler;
		(new Thread(this)).start();
	}

	@Override
	public void run() {
		int result;

		running = true;

		// Fresh response fields are made on every run, and their Format string becomes the output
		// text on success.
		DataNumber apduLength = DataNumber.N(3);
		DynamicField apduStructure = new DynamicField(apduLength);

		Format format = new Format(apduStructure);

		switch (operation.getInt()) {
			case OP_POWEROFF:
				result = powerOff();
				// Power-off returns no bytes, so only a zero length is reported.
				apduLength.putInt(0);
				break;
			case OP_POWERON:
				result = powerOn(apduStructure, apduLength);
				break;
			case OP_COMMAND:
				result = command(command, apduStructure, apduLength);
				break;
			case OP_VERIFYPIN: {
				result = Pinpad.PP_NOFUNC;
			}
			break;
			// An unrecognised operation value touches no chip and still reports PP_OK.
			default: {
				result = Pinpad.PP_OK;
			}
			break;
		}

		// Cleared before the handler is called, so an abort made during the callback returns false
		// and does nothing.
		this.running = false;

		// Only success carries the formatted response; failures send the code with an empty
		// output.
		if (result == Pinpad.PP_OK) {
			outputHandler.onPinpadResult(new PinpadOutput(PinpadOutput.CHP, format.toString(), result));
		} else {
			outputHandler.onPinpadResult(new PinpadOutput(PinpadOutput.CHP, result));
		}
	}

}
