package br.com.calnolio.sdk.android.transport

import java.util.Properties

/**
 * Endpoint URLs of the transport module, keyed like stone.v1.transport.production.auth.payment,
 * read once from the transport.properties resource on the class path.
 */
object TransportConfigProperties {

    /**
     * The lazy delegate loads the file once, under its default synchronized mode.
     */
    private val properties: Properties by lazy {
        Properties().apply {
            // A missing resource leaves the Properties empty, so every lookup returns its default.
            TransportConfigProperties::class.java.getResourceAsStream("/transport.properties")
                ?.use { load(it) }
        }
    }

    fun getProperty(propertyKey: String, defaultValue: String): String =
        properties.getProperty(propertyKey, defaultValue)
}
