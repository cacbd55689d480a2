/*
 * Holds launcher version thresholds. Callers enable a feature when OrderManager.versionCode is at
 * least the matching value, as ParcelableTransaction does for its trailing fields.
 */
package cielo.orders.domain

class LauncherVersionCode {
    companion object {
        @JvmStatic val sdkRelease = 42
        @JvmStatic val accessKeyRelease = 45
        @JvmStatic val newPaymentTypesRelease = 53
        @JvmStatic val getOrdersRelease = 55
        @JvmStatic val cieloIntegration = 70
        @JvmStatic val checkoutWithEmail = 79
        @JvmStatic val authorization = 32400
        @JvmStatic val accessKey = 1270000
        @JvmStatic val multiMerchantCode = 1310300
        @JvmStatic val paymentCodes = 1310300
    }
}
