package stone.providers.model.auth.payment

import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiAppInfo

/**
 * Maps the app name to getInternalName, so the SDK sees the app name as its internal name.
 */
data class ClientAppInfo(private val appName: String,
                         private val packageName: String,
                         private val version: String) : ApiAppInfo {

    override fun getInternalName(): String =  appName

    override fun getPackageName(): String = packageName

    override fun getVersion(): String = version

}
