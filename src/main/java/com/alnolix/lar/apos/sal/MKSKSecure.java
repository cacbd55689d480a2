/*
 * Encrypts data through a remote pinpad service: each call selects key algorithm 'T' on the pinpad
 * and then has it run a DES calculation with key index 0. Any failure, whether a null result or a
 * remote exception, yields null.
 */
package com.alnolix.lar.apos.sal;

import android.os.RemoteException;

import com.alnolix.lar.larlib.secure.SecureMode;
import com.brirara.apiservice.aidl.pinpad.DESMode;
import com.brirara.apiservice.aidl.pinpad.UPinpad;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MKSKSecure extends SecureMode {
    private final static Logger LOG = LoggerFactory.getLogger("MKSKSecure");
    private final UPinpad wkpan;

    public static SecureMode build(UPinpad kapWKPAN){
        return new MKSKSecure(kapWKPAN);
    }

    private MKSKSecure(UPinpad kapWKPAN) {
        wkpan = kapWKPAN;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        try {
            // This is set on every call, right before calculateDes, and not once in the
            // constructor.
            wkpan.setKeyAlgorithm('T');
            byte[] encrypted = wkpan.calculateDes(0, new DESMode((byte) 0, (byte) 0), null, data);
            if (encrypted != null) {
                return encrypted;
            } else {
                // A null result raises no exception, so the pinpad's last error is logged here and
                // null is returned, the same as when a RemoteException occurs.
                LOG.error("secure (encrypting data). Err: {}", wkpan.getLastError());
                return null;
            }
        } catch (RemoteException e) {
            LOG.error("secure (error encrypting WKPAN data): ", e);
        }
        return null;
    }
}
