/*
 * Drives secure access module readers, keeping one lazily created instance per slot index in a
 * static array. Power-up, power-down and APDU exchange follow the same sequence as the contact
 * card reader. status is reset to 0 per call and set to 100 when the service throws.
 */
package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.data.ApduResponse;
import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.data.IntValue;
import com.brirara.apiservice.aidl.icreader.UPSamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SAMCommander extends ChipCommander {
	private static final Logger LOG = LoggerFactory.getLogger(SAMCommander.class.getSimpleName());

	/**
	 * Indexed by the zero-based slot, so target must lie between 0 and 7.
	 */
	private static SAMCommander[] instances  = new SAMCommander[8];

	private UPSamReader sam;

	private SAMCommander(int target) {
		sam = DeviceHelper.me().getPSamReader(target);
	}

	static ChipCommander getInstance(int target) {
		if (instances[target] == null){
			try {
				instances[target] = new SAMCommander(target);
			}
			catch (Exception e) {
				LOG.error("getInstance(target = [{}]) {}", target,  e);
				return null;
			}
		}
		return instances[target];
	}

	public byte[] powerOn() {
		BytesValue atr = new BytesValue();
		IntValue protocol = new IntValue();
		
		try {
			status = 0;
			// default voltage (2), default power mode (1)
			status = sam.initModule(2, 1); 
			
			LOG.trace("powerOn#sam.initModule(Voltage.ICCpuCard.VOL_DEFAULT, PowerMode.DEFAULT) = {}", Integer.toHexString(status));
			
			status = sam.powerUp(atr, protocol);
			LOG.trace("powerOn#sam.powerUp(atr, protocol) = {}", Integer.toHexString(status));
			LOG.trace("powerOn#protocol = {}", Integer.toHexString(protocol.getData()));
			
		} catch (RemoteException e) {
			LOG.error("powerOn ", e);
			status = 100;
		}
		
		// Unlike the contact reader, a RemoteException still returns whatever atr holds; status
		// 100 marks the failure.
		return atr.getData();
	}

	public void powerOff() {
		try {
			status = 0;
			int m_status = sam.powerDown();
			LOG.trace("powerOff#sam.powerDown = {}", Integer.toHexString(m_status));
		} catch (RemoteException e) {
			LOG.error("powerOff#sam.powerDown()", e);
			status = 100;
		}
	}

	public byte[] command(byte[] command) {
		ApduResponse response = null;
		try {
			status = 0;
			response = sam.exchangeApdu(command);
		} catch (RemoteException e) {
			LOG.error("command#sam.exchangeApdu(command)", e);
			status = 100;
			return null;
		}
		
		return super.build(response);
	}

	@Override
	public void stop() {
		// NOOP!
	}
}
