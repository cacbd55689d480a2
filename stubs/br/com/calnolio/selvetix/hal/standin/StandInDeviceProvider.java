// Stand-in: replaces the terminal vendor's HAL DeviceProvider (the payment terminal's printer,
// pinpad, settings, network and installer services) where the app runs without a terminal.
// AutoProvider picks it when no terminal provider loads. The printer keeps what it was sent.
package br.com.calnolio.selvetix.hal.standin;

import android.os.Build;

import java.util.Map;

import br.com.calnolio.selvetix.hal.api.bc.Pinpad;
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks;
import br.com.calnolio.selvetix.hal.api.installer.Installer;
import br.com.calnolio.selvetix.hal.api.mifare.Mifare;
import br.com.calnolio.selvetix.hal.api.network.ApnInfo;
import br.com.calnolio.selvetix.hal.api.network.Network;
import br.com.calnolio.selvetix.hal.api.printer.Printer;
import br.com.calnolio.selvetix.hal.api.provider.DeviceProvider;
import br.com.calnolio.selvetix.hal.api.settings.DeviceInfoBuilder;
import br.com.calnolio.selvetix.hal.api.settings.Settings;
import br.com.calnolio.selvetix.hal.api.settings.TimeData;

public class StandInDeviceProvider extends DeviceProvider {

    /** Failure code of the installer, which cannot install anything here. */
    private static final int FAILURE = -1;

    @Override
    public Installer getInstaller(Map<String, Object> properties) {
        return new Installer(properties) {
            @Override
            public int install(String path) {
                return FAILURE;
            }

            @Override
            public int uninstallApk(String packageName) {
                return FAILURE;
            }
        };
    }

    /** No contactless Mifare reader without a terminal. */
    @Override
    public Mifare getMifare(Map<String, Object> properties) {
        return null;
    }

    @Override
    public Network getNetwork(Map<String, Object> properties) {
        return new Network(properties) {
            @Override
            public boolean enableMobileNetwork(boolean isEnabled) {
                return false;
            }

            @Override
            public boolean configureApn(ApnInfo apnInfo) {
                return false;
            }
        };
    }

    @Override
    public Pinpad getPinpad(Map<String, Object> properties, Map<String, Object> runtimeProperties,
            PinpadCallbacks callbacks) {
        return new StandInPinpad(properties, runtimeProperties, callbacks);
    }

    @Override
    public Printer getPrinter(Map<String, Object> properties) {
        return new StandInPrinter(properties);
    }

    @Override
    public Settings getSettings(Map<String, Object> properties) {
        return new Settings(properties) {
            @Override
            public DeviceInfoBuilder getDeviceInfoBuilder() {
                return new DeviceInfoBuilder() {
                    @Override
                    public String getSerialNumber() {
                        return Build.SERIAL;
                    }

                    @Override
                    public boolean isSelveTix() {
                        return false;
                    }

                    @Override
                    public String getManufacturerName() {
                        return Build.MANUFACTURER;
                    }

                    @Override
                    public String getOsBuildNumber() {
                        return Build.DISPLAY;
                    }

                    @Override
                    public String getModelName() {
                        return Build.MODEL;
                    }

                    @Override
                    public String getSoSupportedExtension() {
                        return "";
                    }

                    @Override
                    public String getKernelVersion() {
                        return String.valueOf(System.getProperty("os.version"));
                    }
                };
            }

            @Override
            public TimeData getSelfExamTime() {
                return new TimeData(0, 0, 0);
            }

            @Override
            public boolean enableStatusBar(boolean isEnabled) {
                return false;
            }
        };
    }
}
