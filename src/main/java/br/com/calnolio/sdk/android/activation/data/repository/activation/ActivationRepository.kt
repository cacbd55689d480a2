/*
 * Sends an activation request over HTTP, signed with an HMAC in the Authorization header, and
 * returns the parsed server reply through callbacks. activate marshals the Activation to a string.
 * It computes the signature over that exact string plus the activation endpoint URL, the pin pad
 * serial and model, the stone code, the server date-time and the configured salt and client keys,
 * then sends. The reply body is unmarshalled with the same stone code and mapped to the domain
 * Result before onComplete is called, while transport failures go straight to onError.
 */
package br.com.calnolio.sdk.android.activation.data.repository.activation

import br.com.calnolio.sdk.android.activation.data.parser.activation.ActivationParser
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Result
import br.com.calnolio.sdk.android.activation.utils.Hmac
import br.com.calnolio.sdk.android.commons.config.domain.model.SecurityKeys
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.repository.TransportConfigRepository
import br.com.calnolio.sdk.android.transport.domain.request.Http
import org.slf4j.LoggerFactory

internal class ActivationRepository(
    private val securityKeys: SecurityKeys,

    private val http: Http,
    private val transportConfigRepository: TransportConfigRepository,

    private val parser: ActivationParser,
    private val hmac: Hmac
) {

    fun activate(
        serverDateTime: String,
        activation: Activation,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logger.trace(
            "activate(serverDateTime = {}, activation = {})",
            serverDateTime,
            activation
        )

        // The same marshalled string is both the signed payload and the request body, so the
        // signature covers exactly the text that is sent.
        val activationMessage = parser.marshal(activation)
        val stoneCode = activation.stoneCode
        // serverDateTime is not checked or reformatted here; it goes into the signature exactly as
        // the caller passed it.
        val hmac = getHmac(activation, activationMessage, serverDateTime = serverDateTime)

        http.send(
            requestBody = activationMessage,
            headers = mapOf(HEADER_AUTHORIZATION_KEY to hmac),
            onComplete = { response, sendEvents ->
                logger.debug("sendEvents: {}", sendEvents)

                val result = parser.unmarshal(response.contentString, stoneCode)
                onComplete(result.toDomainResult())
            },
            onError = { throwable, _ ->
                onError(throwable)
            }
        )

        logger.trace("activate")
    }

    private fun getHmac(
        activation: Activation,
        activationMessage: String,
        serverDateTime: String
    ): String =
        with(activation.pinPadInfo) {
            // The request URI used in the signature is whatever the transport configuration maps
            // to the ACTIVATION endpoint.
            val url = transportConfigRepository[EndpointType.ACTIVATION]

            hmac.calculate(
                serialNumber,
                model,
                httpMethod = HMAC_PARAM_HTTP_METHOD,
                requestUri = url,
                payload = activationMessage,
                dateTime = serverDateTime,
                stoneCode = activation.stoneCode,
                saltKey = securityKeys.hmacClientSalt,
                clientKey = securityKeys.hmacClientKey
            )
        }

    companion object {
        private val logger = LoggerFactory.getLogger(ActivationRepository::class.java.simpleName)

        private const val HEADER_AUTHORIZATION_KEY = "Authorization"
        private const val HMAC_PARAM_HTTP_METHOD = "POST"
    }
}
