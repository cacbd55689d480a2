package com.alnolix.lar.bc.util;

import android.os.RemoteException;

import com.alnolix.lar.apos.sal.KeyMapperCommon;
import com.brirara.apiservice.aidl.pinpad.UPinpad;

/**
 * DUKPT PIN key derivation, not supported on this device.
 */
public class DukptDeriver {

    /**
     * Not supported on this device; always throws.
     *
     * @param ksi         Key Set Index which is associated to the DUKPT keys
     * @param pinBlock    PIN block to be encrypted
     * @param keyLocation location of the DUKPT keys
     * @param pinpad      instance of the pinpad service to call
     * @return never returns normally
     * @throws RemoteException             declared by the pinpad service API
     * @throws UnsupportedOperationException always
     */
    public byte[] encryptWithDeriveDUKPTPinKey(int ksi, byte[] pinBlock, KeyMapperCommon.KeyLocation keyLocation, UPinpad pinpad) throws RemoteException {
        // Always throws, before any argument is used, so callers must not rely on DUKPT PIN
        // encryption here.
        throw new UnsupportedOperationException("Not available for A8");
    }
}
