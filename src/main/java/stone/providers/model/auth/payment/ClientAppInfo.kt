/*
 * Exposes the client app's name, package and version as an ApiAppInfo, reporting the private
 * appName as internalName.
 */
package stone.providers.model.auth.payment

import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiAppInfo

data class ClientAppInfo(private val appName: String,
                         override val packageName: String,
                         override val version: String) : ApiAppInfo {

    override val internalName: String get() = appName

}
