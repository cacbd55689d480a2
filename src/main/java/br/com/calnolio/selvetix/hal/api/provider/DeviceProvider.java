package br.com.calnolio.selvetix.hal.api.provider;

import java.util.Map;

import br.com.calnolio.selvetix.hal.api.bc.Pinpad;
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks;
import br.com.calnolio.selvetix.hal.api.installer.Installer;
import br.com.calnolio.selvetix.hal.api.mifare.Mifare;
import br.com.calnolio.selvetix.hal.api.network.Network;
import br.com.calnolio.selvetix.hal.api.printer.Printer;
import br.com.calnolio.selvetix.hal.api.settings.Settings;

/**
 * Gives the HAL components of one device, each built from the given properties. Declared in Java
 * so that Kotlin implementations may take the properties as Map&lt;String, Any&gt; or
 * Map&lt;String, Any?&gt; (both are used).
 */
public abstract class DeviceProvider {

    /**
     * Every getter gets the properties map, and each implementation decides which keys it reads.
     */
    public abstract Installer getInstaller(Map<String, Object> properties);

    public abstract Mifare getMifare(Map<String, Object> properties);

    public abstract Network getNetwork(Map<String, Object> properties);

    /**
     * Only the pinpad takes a second map and callbacks. The other components are built from
     * properties alone.
     */
    public abstract Pinpad getPinpad(Map<String, Object> properties, Map<String, Object> runtimeProperties,
            PinpadCallbacks callbacks);

    public abstract Printer getPrinter(Map<String, Object> properties);

    public abstract Settings getSettings(Map<String, Object> properties);
}
