/*
 * Reports the HTTP compression flag, which is hard-coded to false.
 */
package br.com.calnolio.sdk.android.transport

internal object FeatureToggleConfig {
    fun isFlagHTTPCompressionEnabled(): Boolean {
        return false
    }
}
