/*
 * Builds the PAL's device dependencies from the HAL provider. The provider, its settings and one
 * callbacks wrapper are fetched when the object is built, and all of them are shared. Each API
 * adapter is created on first request and reused afterwards. Mifare is the exception and is asked
 * of the provider on every call. The same properties map, which carries the Context, goes to every
 * provider call.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import android.content.Context

import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.device.DeviceDependencyProvider
import br.com.calnolio.payment.domain.interfaces.device.InstallerApi
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi
import br.com.calnolio.payment.domain.interfaces.device.SettingsApi
import br.com.calnolio.selvetix.hal.api.Properties
import br.com.calnolio.selvetix.hal.api.installer.NotifyInstallerWrapper
import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.provider.AutoProvider
import br.com.calnolio.selvetix.hal.api.settings.KeyboardType
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager

/**
 * The PAL's view of the device: the HAL components of the DeviceProvider that AutoProvider finds,
 * each behind its PAL adapter. PAL builds it by name with a Context.
 */
class DeviceProviderAdapter(private val context: Context) : DeviceDependencyProvider {

    /**
     * The provider is looked up once, during construction. If that lookup fails, construction
     * fails with it.
     */
    private val provider = AutoProvider.getProvider()
    private val properties: Map<String, Any> = mapOf(Properties.KEY_CONTEXT to context)
    private val settings = provider.getSettings(properties)
    /**
     * This one wrapper goes both to the pinpad and to PinpadAdapter. Callbacks installed through
     * it later therefore reach the pinpad built here.
     */
    private val callbacksWrapper = PinpadCallbacksWrapper()

    /**
     * With by lazy's default synchronized mode, each adapter is built only once, even if the first
     * calls arrive concurrently. The PINPAD keyboard check runs once, when this adapter is first
     * built.
     */
    private val paymentAdapter: PaymentApi by lazy {
        PinpadAdapter(
            context,
            provider.getPinpad(properties, mutableMapOf(), callbacksWrapper),
            callbacksWrapper,
            TerminalSettingsManager(context),
            settings.retrieveDeviceInfo().keyboardType == KeyboardType.PINPAD
        )
    }
    private val printerAdapter: PrinterApi by lazy { PrinterAdapter(provider.getPrinter(properties)) }
    private val settingsAdapter: SettingsApi by lazy { SettingsAdapter(settings) }
    private val networkAdapter: NetworkApi by lazy { NetworkAdapter(provider.getNetwork(properties)) }
    private val installerAdapter: InstallerApi by lazy {
        // Install and uninstall both return the HAL's int code, and result() wraps it.
        val installer = NotifyInstallerWrapper(provider.getInstaller(properties))
        object : InstallerApi {
            override fun installApk(absoluteApkPath: String): Result = result(installer.install(absoluteApkPath))

            override fun uninstallApk(absoluteApkPath: String): Result = result(installer.uninstallApk(absoluteApkPath))
        }
    }

    /**
     * This value is not cached. Each call asks the provider again and can return null.
     */
    override fun getMifare(): Mifare? = provider.getMifare(properties)

    override fun getPaymentApi(): PaymentApi = paymentAdapter

    override fun getSettingsApi(): SettingsApi = settingsAdapter

    override fun getNetworkApi(): NetworkApi = networkAdapter

    override fun getPrinterApi(): PrinterApi = printerAdapter

    override fun getInstallerApi(): InstallerApi = installerAdapter

    /**
     * Only the HAL code carries information here. The second field is always 0 and the message is
     * always empty.
     */
    private fun result(code: Int) = Result(code, 0, "")
}
