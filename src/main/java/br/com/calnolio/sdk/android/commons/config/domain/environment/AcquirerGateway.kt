package br.com.calnolio.sdk.android.commons.config.domain.environment

/**
 * Gateway to determinate interoperability with other acquirers
 */
enum class AcquirerGateway {
    /**
     * STONE is the default for init() and for getGateway() when no gateway is held.
     */
    STONE,
    PAGARME
}
