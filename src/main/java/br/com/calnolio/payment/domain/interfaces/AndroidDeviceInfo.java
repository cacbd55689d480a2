/*
 * Gives the domain layer the device model, a debuggable flag and a Handler.
 */
package br.com.calnolio.payment.domain.interfaces;

import android.os.Handler;

public interface AndroidDeviceInfo {

    String getModel();

    boolean isDebuggable();

    Handler getMainHandler();
}
