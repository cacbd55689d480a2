/*
 * Sends a signed activation confirmation. confirm builds a Confirmation from the merchant id and
 * the activation's pin pad info and marshals it with ConfirmationParser. It signs that same
 * marshaled body through Hmac, together with the pin pad serial and model, the activation
 * endpoint, the server time and the client keys. The signature goes out as the Authorization
 * header of the Http send. The response body is unmarshaled into a Result for onComplete, and
 * transport failures are forwarded to onError without their second argument.
 */
package br.com.calnolio.sdk.android.activation.data.repository.confirmation

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.ConfirmationParser
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.request.Confirmation
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.response.Result
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import br.com.calnolio.sdk.android.activation.utils.Hmac
import br.com.calnolio.sdk.android.commons.config.domain.model.SecurityKeys
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.repository.TransportConfigRepository
import br.com.calnolio.sdk.android.transport.domain.request.Http

import org.slf4j.LoggerFactory

/**
 * Holds no mutable state, so each confirm call stands alone and reports back only through its own
 * callbacks.
 */
internal class ConfirmationRepository(
    private val securityKeys: SecurityKeys,
    private val http: Http,
    private val transportConfigRepository: TransportConfigRepository,
    private val parser: ConfirmationParser,
    private val hmac: Hmac
) {

    companion object {
        private const val HEADER_AUTHORIZATION_KEY = "Authorization"

        /**
         * Signed as the request's HTTP method alongside the endpoint and body.
         */
        private const val HMAC_PARAM_HTTP_METHOD = "POST"

        private val logger = LoggerFactory.getLogger(ConfirmationRepository::class.java.simpleName)
    }

    fun confirm(
        serverDateTime: String,
        merchantId: String,
        activation: Activation,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logger.trace("confirm(serverDateTime = {}, activation = {})", serverDateTime, activation)

        val confirmation = Confirmation(
            merchantId,
            activation.pinPadInfo
        )

        // This one string is both the request body and an HMAC input, so the bytes sent are the
        // bytes signed; marshaling again separately could break that match.
        val activationMessage = parser.marshal(confirmation)

        // serverDateTime is passed unchanged into the signature.
        val hmac = getHmac(activation, activationMessage, serverDateTime)

        // confirm returns nothing; results reach the caller only through the callbacks given to
        // send.
        http.send(activationMessage,
            headers = mapOf(HEADER_AUTHORIZATION_KEY to hmac),
            onComplete = { response, sendEvents ->
                logger.debug("sendEvents: {}", sendEvents)

                val result = parser.unmarshal(response.contentString)

                onComplete(result)
            },
            onError = { throwable, _ -> onError(throwable) }
        )

        logger.trace("confirm")
    }

    /**
     * Hmac.calculate takes its inputs by position: serial number, model, method, activation
     * endpoint, body, server time, stoneCode, salt, key. Swapping any two changes the signature.
     */
    private fun getHmac(
        activation: Activation,
        activationMessage: String,
        serverDateTime: String
    ) = hmac.calculate(
        activation.pinPadInfo.serialNumber,
        activation.pinPadInfo.model,
        HMAC_PARAM_HTTP_METHOD,
        transportConfigRepository.get(EndpointType.ACTIVATION),
        activationMessage,
        serverDateTime,
        activation.stoneCode,
        securityKeys.hmacClientSalt,
        securityKeys.hmacClientKey
    )

}
