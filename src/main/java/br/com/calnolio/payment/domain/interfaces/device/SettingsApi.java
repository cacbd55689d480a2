/*
 * Toggles the status bar, reporting success as a boolean, and returns a DeviceInfo snapshot.
 */
package br.com.calnolio.payment.domain.interfaces.device;

import br.com.calnolio.payment.domain.datamodel.DeviceInfo;

public interface SettingsApi {

    boolean enableStatusBar(boolean enabled);

    DeviceInfo getDeviceInfo();

}
