package br.com.calnolio.sdk.android.auth.payment.domain.model.request

/**
 * Information of running application
 */
interface ApiAppInfo {
    /**
     * The name of the application
     */
    val internalName: String
    /**
     * A unique identifier for the application
     */
    val packageName: String
    /**
     * The version of the application
     */
    val version: String
}
