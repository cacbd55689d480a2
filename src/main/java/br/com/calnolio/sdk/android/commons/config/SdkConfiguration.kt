/*
 * Holds the SDK's process-wide setup in a singleton. init stores the security keys and weak
 * references to the context and gateway, then binds the PHC service and retries the bind on error.
 * getContext throws IllegalStateException until init has run, or once the weakly held context has
 * been collected. The lazy data container provider captures whichever context is current on first
 * access. gateway falls back to STONE with a log line when no gateway is stored.
 */
package br.com.calnolio.sdk.android.commons.config

import android.content.Context
import br.com.calnolio.selvetix.datacontainer.api.ApiProvider
import br.com.calnolio.selvetix.phc.client.PHCHelper
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway
import br.com.calnolio.sdk.android.commons.config.domain.model.SecurityKeys
import java.lang.ref.WeakReference
import org.slf4j.LoggerFactory

/***
* SdkConfiguration
* Class for configuring of use SDK
*/
object SdkConfiguration {

    /**
     * Reading this before init assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var securityKeys : SecurityKeys

    private var _context: WeakReference<Context>? = null
    private var _gateway: WeakReference<AcquirerGateway>? = null

    /**
     * The provider is built once, on first access, so it keeps the context from that moment even
     * after a later init. Touching it before init throws from getContext.
     */
    internal val dataContainerApiProvider by lazy { ApiProvider( getContext() ) }

    /**
     * Init of configure SDK
     *
     * @param context Context for start
     * @param securityKeys Keys used by the SDK
     * @param gateway Acquirer gateway to use
     */
    fun init(context: Context, securityKeys: SecurityKeys, gateway: AcquirerGateway = AcquirerGateway.STONE) {
        this.securityKeys = securityKeys
        this._context = WeakReference(context)
        this._gateway = WeakReference(gateway)
        // The bind runs last because startPHCService reads the context through getContext, which
        // needs _context set first.
        startPHCService()
    }

    fun release(){
        PHCHelper.instance.unbindService()
    }

    /**
     * Start Service for PHC
     */
    private fun startPHCService(){
        PHCHelper.instance.fallback(getContext())
        PHCHelper.instance.bindService(
            getContext(),
            error = {
                PHCHelper.instance.bindServiceRetry(getContext())
            }
        )
    }

    /**
     * Get Application Context
     */
    fun getContext() : Context
    {
        // Null when init never ran or the referenced context was garbage collected.
        val context = this._context?.get()

        checkNotNull(context) { "SdkConfiguration.init() should be configured" }

        return context
    }

    val gateway: AcquirerGateway get() {
        // A null reference here means init has not run yet.
        val gateway = this._gateway?.get() ?: run {
            LoggerFactory.getLogger("SDKConfiguration").info("AcquirerGateway should be configured")
            AcquirerGateway.STONE
        }

        return gateway
    }

}
