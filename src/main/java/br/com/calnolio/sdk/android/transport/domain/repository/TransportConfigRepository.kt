/*
 * Builds a dotted configuration key from gateway, environment and endpoint id, and looks up its
 * value in TransportConfigProperties. The environment is read on every get, and the gateway is
 * read from SdkConfiguration each time a key is built.
 */
package br.com.calnolio.sdk.android.transport.domain.repository

import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway
import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum
import br.com.calnolio.sdk.android.environment.data.EnvironmentRepository
import br.com.calnolio.sdk.android.transport.TransportConfigProperties
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType

internal class TransportConfigRepository(
    private val environmentRepository: EnvironmentRepository
) {
    companion object {
        private const val MODULE = "transport"

        private const val PREFIX = "stone"
        private const val PREFIX_PAGARME = "pagarme"
        private const val VERSION = "v1"
    }

    /**
     * As an operator, it lets callers write repository[endpointType]; both host repositories call
     * it this way through get.
     */
    operator fun get(endpointType: EndpointType): String {
        return TransportConfigProperties.getProperty(
            propertyKey = makePropertyKey(endpointType, environmentRepository.environment),
            defaultValue = ""
        )
    }

    private fun makePropertyKey(
        endpointType: EndpointType,
        environment: EnvironmentEnum
    ): String {
        // For any other gateway, only PRODUCTION is accepted. There, CAPTURE, PAYMENT and
        // CANCELLATION use the alternate prefix, for example ending ".production.auth.capture",
        // while the rest keep the standard prefix, such as ending ".production.datetime".
        return if (SdkConfiguration.gateway == AcquirerGateway.STONE) {
            //stone.v1.transport.production.auth.payment
            "$PREFIX.$VERSION.$MODULE.${getEnvironmentId(environment)}.${endpointType.id}"

        } else {
            if (environment != EnvironmentEnum.PRODUCTION) {
                // This is thrown out of get, so every caller of get, including both host
                // repositories, receives it.
                throw IllegalAccessError("Gateway Pagar-me not working in ambient ${environment.name}")
            }
            when (endpointType) {
                EndpointType.CAPTURE, EndpointType.PAYMENT, EndpointType.CANCELLATION -> {
                    "$PREFIX_PAGARME.$VERSION.$MODULE.${getEnvironmentId(environment)}.${endpointType.id}"
                }
                else -> "$PREFIX.$VERSION.$MODULE.${getEnvironmentId(environment)}.${endpointType.id}"
            }
        }
    }

    /**
     * The when is exhaustive, so a new EnvironmentEnum constant needs its own key segment here.
     */
    private fun getEnvironmentId(environment: EnvironmentEnum): String {
        return when (environment) {
            EnvironmentEnum.PRODUCTION -> "production"
            EnvironmentEnum.CERTIFICATION -> "certification"
            EnvironmentEnum.SANDBOX -> "sandbox"
            EnvironmentEnum.INTERNAL_HOMOLOG -> "internal-homolog"
            EnvironmentEnum.STAGING -> "staging"
        }
    }
}
