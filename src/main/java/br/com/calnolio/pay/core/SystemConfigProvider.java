/*
 * Exposes device configuration operations (APN profiles, mobile data, status bar, device info, and
 * APK install and uninstall) by forwarding each call to one of three injected device APIs. Only
 * getDeviceInfo adds work of its own; every other method returns the delegate's result unchanged.
 */
package br.com.calnolio.pay.core;

import br.com.calnolio.payment.domain.datamodel.ApnInfo;
import br.com.calnolio.payment.domain.datamodel.DeviceInfo;
import br.com.calnolio.payment.domain.datamodel.Result;
import br.com.calnolio.payment.domain.interfaces.device.InstallerApi;
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi;
import br.com.calnolio.payment.domain.interfaces.device.SettingsApi;
import br.com.calnolio.payment.domain.utils.DeviceNameResolver;

public class SystemConfigProvider {

    private final NetworkApi network;
    private final InstallerApi installer;
    private final SettingsApi settings;

    /**
     * Package-private, so instances are created only from within br.com.calnolio.pay.core.
     */
    SystemConfigProvider(NetworkApi network, InstallerApi installer, SettingsApi settings) {
        // No null checks are made here, so a null dependency shows up only when a method that uses
        // it is called.
        this.network = network;
        this.installer = installer;
        this.settings = settings;
    }

    public boolean configureApn(ApnInfo apnInfo) {
        return this.network.configureApn(apnInfo);
    }

    public boolean removeApn(String profileName) {
        return this.network.removeApn(profileName);
    }

    public boolean enableMobileNetwork(boolean value) {
        return this.network.enableMobileNetwork(value);
    }

    public boolean enableStatusBar(boolean value) {
        return this.settings.enableStatusBar(value);
    }

    public DeviceInfo getDeviceInfo() {
        // The object returned by the settings API is changed in place: its full device name is
        // overwritten with the value from DeviceNameResolver, whatever the settings API put there.
        DeviceInfo deviceInfo = this.settings.getDeviceInfo();
        deviceInfo.setFullDeviceName(DeviceNameResolver.resolve());
        return deviceInfo;
    }

    public Result installApk(String filePath) {
        return this.installer.installApk(filePath);
    }

    public Result uninstallApk(String packageName) {
        return this.installer.uninstallApk(packageName);
    }
}
