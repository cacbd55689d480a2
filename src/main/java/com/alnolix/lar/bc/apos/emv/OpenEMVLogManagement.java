/*
 * Provides the hook that startEMV runs before each EMV start; its body does nothing.
 */
package com.alnolix.lar.bc.apos.emv;

import android.os.RemoteException;

import com.brirara.apiservice.aidl.emv.UEMV;

public class OpenEMVLogManagement {
	public static void execute(final UEMV emv) throws RemoteException {
	}
}
