/*
 * Drives the contact card reader fetched from DeviceHelper through one lazily created shared
 * instance. powerOn initialises the module, powers the card up and returns its ATR. command
 * forwards an APDU and lets the base class append the status words. Every call except stop resets
 * status to 0 first and sets it to 100 when the remote service throws, so getStatus reflects the
 * latest call.
 */
package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.data.ApduResponse;
import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.data.IntValue;
import com.brirara.apiservice.aidl.icreader.UICCpuReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ICCCommander extends ChipCommander {
    private static final Logger LOG = LoggerFactory.getLogger(ICCCommander.class.getSimpleName());

    private static ICCCommander instance;
    private UICCpuReader ic;


    /**
     * The reader handle is fetched once in the constructor and reused by every later call on this
     * instance.
     */
    static ChipCommander getInstance() {
        if (instance == null) instance = new ICCCommander();
        return instance;
    }

    private ICCCommander() {
        ic = DeviceHelper.me().getICReader();
    }

    public byte[] powerOn() {
        BytesValue atr = new BytesValue();
        IntValue protocol = new IntValue();
        try {
            status = 0;
            // default voltage (2), default power mode (1)
            status = ic.initModule(2, 1);
            LOG.trace("powerOn#ic.initModule(Voltage.ICCpuCard.VOL_DEFAULT, PowerMode.DEFAULT) = {}", Integer.toHexString(status));

            // status ends up holding the powerUp result, replacing the initModule code logged just
            // above.
            status = ic.powerUp(atr, protocol);
            LOG.trace("powerOn#ic.powerUp(atr, protocol) = {}", Integer.toHexString(status));
            LOG.trace("powerOn#protocol = {}", Integer.toHexString(protocol.getData()));

        } catch (RemoteException e) {
            LOG.error("powerOn ", e);
            status = 100;
            return null;
        }
        // The ATR bytes filled in by powerUp; null is returned instead only when the service
        // throws.
        return atr.getData();
    }

    public void powerOff() {
        try {
            status = 0;
            // The powerDown result is only logged, so status stays 0 unless the call throws.
            int m_status = ic.powerDown();
            LOG.trace("powerOff#ic.powerDown = {}", Integer.toHexString(m_status));
        } catch (RemoteException e) {
            LOG.error("powerOff#ic.powerDown()", e);
            status = 100;
        }
    }

    public byte[] command(byte[] command) {
        ApduResponse response = null;
        try {
            status = 0;
            response = ic.exchangeApdu(command);
        } catch (RemoteException e) {
            LOG.error("command#ic.exchangeApdu(command)", e);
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
