/*
 * Holds a request's timeouts, headers and queries. The defaults are 10 s connect and 60 s read,
 * plus an XML content type with compression headers.
 */
package br.com.calnolio.sdk.android.transport.domain.connection.model

import br.com.calnolio.sdk.android.transport.FeatureToggleConfig

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

data class ConnectionData(
    val connectTimeout: Int = DEFAULT_CONNECT_TIMEOUT,
    val readTimeout: Int = DEFAULT_READ_TIMEOUT,
    val timeUnit: TimeUnit = TimeUnit.SECONDS,
    val headers: MutableMap<String, String> = defaultHeaders,
    val queries: MutableMap<String, String> = LinkedHashMap()
) {
    companion object {
        private const val DEFAULT_CONNECT_TIMEOUT = 10
        private const val DEFAULT_READ_TIMEOUT = 60

        /**
         * The map is built anew on each access, so each instance that uses the defaults owns its
         * own map. With the flag on, the map gets gzip Content-Encoding and Accept-Encoding; with
         * it off, it gets Accept-Encoding identity.
         */
        private val defaultHeaders: MutableMap<String, String>
            get() {
                val map = mutableMapOf("Content-Type" to "application/xml")
                map.addHttpCompression()
                return map
            }

        private fun MutableMap<String, String>.addHttpCompression() {
            if (FeatureToggleConfig.isFlagHTTPCompressionEnabled()) {
                put("Content-Encoding", "gzip")
                put("Accept-Encoding", "gzip")
            } else {
                put("Accept-Encoding", "identity")
            }
        }
    }

    /**
     * Overwrites any existing value for the key; copy() shares the same map, so changes show in
     * both copies.
     */
    fun addHeader(key: String, value: String) {
        headers[key] = value
    }

    fun addQuery(key: String, value: String) {
        queries[key] = value
    }
}
