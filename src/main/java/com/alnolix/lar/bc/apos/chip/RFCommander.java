/*
 * Drives the contactless reader. powerOn starts a card search and blocks the caller until the
 * service's listener reports either a card or a failure, then returns the activation output.
 * command and powerOff follow the contact reader's pattern, and stop cancels a pending search.
 * status is shared with the listener, which writes it before releasing the semaphore, so the
 * caller reads the callback's value once acquire returns.
 */
package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.data.ApduResponse;
import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.rfreader.OnPassListener;
import com.brirara.apiservice.aidl.rfreader.URFReader;

import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RFCommander extends ChipCommander {
    private static final Logger LOG = LoggerFactory.getLogger(RFCommander.class.getSimpleName());
    private static RFCommander instance;
    private URFReader rf;

    static ChipCommander getInstance() {
        if (instance == null) instance = new RFCommander();
        return instance;
    }

    private RFCommander() {
        rf = DeviceHelper.me().getRFReader();
    }

    public byte[] powerOn() {
        BytesValue output = new BytesValue();
        try {
            status = 0;
            // Starts with no permits, so acquire below blocks until onCardPass or onFail releases
            // one; if neither fires, it waits until the thread is interrupted.
            final Semaphore wait = new Semaphore(0);
            rf.searchCard(new OnPassListener.Stub() {

                @Override
                public void onCardPass(int type) {

                    LOG.trace("onCardPass(type = [{}])", Integer.toHexString(type));

                    try {
                        // Activates the detected card type; activation data lands in output, which
                        // powerOn returns after the wait.
                        status = rf.activate(type, output);
                        LOG.trace("powerOn#rf.activate = {}", Integer.toHexString(status));

                    } catch (RemoteException e) {
                        LOG.error("powerOn#rf.activate(type, output) ", e);
                        status = 100;
                    } finally {
                        // Released in finally so the waiting caller wakes even when activation
                        // throws.
                        wait.release();
                    }
                }

                @Override
                public void onFail(int error) {
                    // The service's error code becomes status, and output is left unfilled.
                    status = error;
                    wait.release();
                }
            });
            wait.acquire();
        } catch (RemoteException e) {
            LOG.error("powerOn#rf.searchCard(new OnPassListener.Stub() {...} ", e);
            status = 100;
            return null;
        } catch (InterruptedException e) {
            LOG.error("powerOn#wait.acquire ", e);
            status = 100;
            return null;
        }
        return output.getData();
    }

    public void powerOff() {
        try {
            status = 0;
            rf.halt();
        } catch (RemoteException e) {
            LOG.error("powerOff#rf.halt()", e);
            status = 100;
        }
    }

    public byte[] command(byte[] command) {
        ApduResponse response = null;
        try {
            status = 0;
            response = rf.exchangeApdu(command);
        } catch (RemoteException e) {
            LOG.error("command#rf.exchangeApdu(command) ", e);
            status = 100;
            return null;
        }

        return super.build(response);
    }

    /**
     * Unlike the other calls it does not reset status first, so a successful stop keeps the
     * previous value.
     */
    public void stop() {
        try {
            rf.stopSearch();
        } catch (RemoteException e) {
            LOG.error("stop#rf.stopSearch() ", e);
            status = 100;
        }
    }
}
