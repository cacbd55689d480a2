/*
 * Adapts an HttpContract transport to payment authorization by passing connect, authorize and
 * disconnect through to the transport and turning its callbacks into payment-level events. Each
 * transport connect event is wrapped in a PaymentConnectionEvent, and each send event in a
 * PaymentSendEvent, before the caller's matching callback runs. authorize uses the PaymentParser
 * to turn an ApiRequest into a string, sends it, and parses the response content back into a
 * Result.
 */
package br.com.calnolio.sdk.android.auth.payment.data.repository

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.PaymentParser
import br.com.calnolio.sdk.android.auth.payment.domain.model.events.PaymentConnectionEvent
import br.com.calnolio.sdk.android.auth.payment.domain.model.events.PaymentSendEvent
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract
import java.io.IOException
import org.slf4j.LoggerFactory

/**
 * Keeps no state beyond the transport and parser it is given, so the order of connect, authorize
 * and disconnect is up to the caller.
 */
internal class PaymentAuthorizationRepository(
    private val http: HttpContract,
    private val parser: PaymentParser
) {

    companion object {
        /**
         * Named by the simple class name rather than the fully qualified one, so log lines show
         * only PaymentAuthorizationRepository.
         */
        private val logger = LoggerFactory.getLogger(PaymentAuthorizationRepository::class.java.simpleName)
    }

    /**
     * Each outcome maps the transport's event list one element at a time, so the caller gets a
     * list of the same length and order, and an empty list stays empty. onError logs the throwable
     * at error level before logging the events at debug.
     */
    fun connect(
        onComplete: (paymentConnectionEvents: List<PaymentConnectionEvent>) -> Unit,
        onError: (throwable: Throwable, paymentConnectionEvents: List<PaymentConnectionEvent>) -> Unit,
        onAbort: (paymentConnectionEvents: List<PaymentConnectionEvent>) -> Unit
    ) {
        logger.trace("connect()")

        // The leading connection parameters keep their defaults
        http.connect(
            onComplete = {
                val paymentConnectionEvents = it.map { connectEvent -> PaymentConnectionEvent(connectEvent) }

                logger.debug("connect onComplete(paymentConnectionEvents = {})", paymentConnectionEvents)

                onComplete(paymentConnectionEvents)
            },
            onError = { throwable, connectEvents ->
                val paymentConnectionEvents = connectEvents.map { connectEvent -> PaymentConnectionEvent(connectEvent) }

                logger.error("connect onError:", throwable)

                logger.debug("connect onError(paymentConnectionEvents = {})", paymentConnectionEvents)

                onError(throwable, paymentConnectionEvents)
            },
            onAbort = {
                val paymentConnectionEvents = it.map { connectEvent -> PaymentConnectionEvent(connectEvent) }

                logger.debug("connect onAbort(paymentConnectionEvents = {})", paymentConnectionEvents)

                onAbort(paymentConnectionEvents)
            }
        )

        // Logged once http.connect returns, which does not show whether any callback has run yet.
        logger.trace("connect")
    }

    /**
     * No call here is wrapped in a try, so anything marshal or send throws goes straight to the
     * caller and does not reach onError.
     */
    @Throws(IOException::class)
    fun authorize(
        apiRequest: ApiRequest,
        onComplete: (result: Result, paymentSendEvent: PaymentSendEvent) -> Unit,
        onError: (throwable: Throwable, paymentSendEvent: PaymentSendEvent) -> Unit,
        onAborted: (paymentSendEvent: PaymentSendEvent) -> Unit
    ) {
        logger.trace("authorize(apiRequest = {})", apiRequest)

        // Marshalling happens before the send, so a marshal failure means nothing is sent. If
        // unmarshal throws inside onComplete, the caller's onComplete is never called.
        val requestString = parser.marshal(apiRequest)

        // Only the payload is given; the remaining send parameters keep their defaults
        http.send(
            requestString,
            onComplete = { response, sendEvent ->
                val result = parser.unmarshal(response.contentString)

                val paymentSendEvent = PaymentSendEvent(sendEvent)

                logger.debug("authorize onComplete(result = {}, paymentSendEvent = {})", result, paymentSendEvent)

                onComplete(result, paymentSendEvent)
            },
            onError = { throwable, sendEvent ->
                val paymentSendEvent = PaymentSendEvent(sendEvent)

                logger.error("authorize onError:", throwable)

                logger.debug("authorize onError(paymentSendEvent = {})", paymentSendEvent)

                onError(throwable, paymentSendEvent)
            },
            onAbort = {
                val paymentSendEvent = PaymentSendEvent(it)

                logger.debug("authorize onAbort(paymentSendEvent = {})", paymentSendEvent)

                onAborted(PaymentSendEvent(it))
            }
        )

        logger.trace("authorize")
    }

    fun disconnect() {
        logger.trace("disconnect()")

        // Only the transport is closed, because the repository keeps no connection of its own.
        http.disconnect()

        logger.trace("disconnect")
    }

}
