/*
 * Wraps a DeviceProvider so that only the pinpad gets recorder wrappers, while installer, network,
 * printer, settings and mifare come straight from the wrapped provider. getPinpad wraps the
 * caller's callbacks in a PinpadCallbacksMockRecorder and passes that to the wrapped provider. It
 * then wraps the returned pinpad in a PinpadMockRecorder, and both wrappers share one
 * TimerMockRecorder and one Gson.
 */
package br.com.calnolio.selvetix.hal.recorder.provider

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.installer.Installer
import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.network.Network
import br.com.calnolio.selvetix.hal.api.printer.Printer
import br.com.calnolio.selvetix.hal.api.provider.DeviceProvider
import br.com.calnolio.selvetix.hal.api.settings.Settings
import br.com.calnolio.selvetix.hal.recorder.TimerMockRecorder
import br.com.calnolio.selvetix.hal.recorder.bc.PinpadMockRecorder

import com.google.gson.Gson

/**
 * gson defaults to a new Gson and is handed to every recorder this class builds.
 */
class DeviceProviderMockRecorder(
    val original: DeviceProvider,
    val gson: Gson = Gson(),
) : DeviceProvider() {
    override fun getPinpad(
        properties: Map<String, Any?>,
        runtimeProperties: MutableMap<String, Any?>,
        callbacks: PinpadCallbacks,
    ): Pinpad {
        // One recorder is shared by the callbacks wrapper and the pinpad wrapper
        val timerRecorder = TimerMockRecorder(
            gson = gson,
            logger = PinpadMockRecorder.logger,
        )
        // The wrapped provider receives the callbacks wrapper instead of the caller's callbacks,
        // so its events go through the wrapper.
        val pinpad = original.getPinpad(
            properties,
            runtimeProperties,
            PinpadMockRecorder.PinpadCallbacksMockRecorder(
                timer = timerRecorder,
                gson = gson,
                original = callbacks,
            ),
        )

        // Callers get the wrapper, so their calls on the pinpad go through PinpadMockRecorder.
        return PinpadMockRecorder(
            original = pinpad,
            timer = timerRecorder,
            gson = gson,
        )
    }

    override fun getInstaller(properties: Map<String, Any?>): Installer {
        return original.getInstaller(properties)
    }

    override fun getNetwork(properties: Map<String, Any?>): Network {
        return original.getNetwork(properties)
    }

    override fun getPrinter(properties: Map<String, Any?>): Printer {
        return original.getPrinter(properties)
    }

    override fun getSettings(properties: Map<String, Any?>): Settings {
        return original.getSettings(properties)
    }

    override fun getMifare(properties: Map<String, Any?>): Mifare {
        return original.getMifare(properties)
    }
}
