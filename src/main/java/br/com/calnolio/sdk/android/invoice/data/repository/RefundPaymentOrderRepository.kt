/*
 * Sends a refund payment order as JSON over the injected Http transport, with the caller's
 * authorization value as a header, and reports the outcome through one of two callbacks. When the
 * HTTP response is successful, its body is parsed into a RefundPaymentOrderResponse, which reaches
 * onComplete only if its status is SUCCESS. Any other status, an unparsable body or an
 * unsuccessful HTTP response goes to onError instead. Every callback also receives the SendEvent
 * supplied by the transport.
 */
package br.com.calnolio.sdk.android.invoice.data.repository

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.infrastructure.http.response.HttpStatusCodeException
import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import br.com.calnolio.sdk.android.invoice.data.domain.request.RefundPaymentOrderRequest
import br.com.calnolio.sdk.android.invoice.data.domain.response.RefundPaymentOrderResponse
import br.com.calnolio.sdk.android.invoice.data.domain.response.RefundStatusEnum
import br.com.calnolio.sdk.android.invoice.domain.exception.RefundStatusException
import br.com.calnolio.sdk.android.transport.domain.request.Http
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.slf4j.LoggerFactory

internal class RefundPaymentOrderRepository constructor(private val http: Http, private val gson: Gson) {

    companion object {
        private val logger = LoggerFactory.getLogger("RefundRepository")

        const val HEADER_AUTHORIZATION_KEY = "Authorization"
    }

    /**
     * Nothing is returned; the result is delivered only through onComplete or onError.
     */
    fun refund(
            authorization: String,
            refundPaymentOrderRequest: RefundPaymentOrderRequest,
            onComplete: (RefundPaymentOrderResponse, SendEvent) -> Unit,
            onError: (Throwable, SendEvent) -> Unit
    ) {
        logger.trace(
                "refund(refundPaymentOrderRequest = {}, onComplete = {}, onError = {})",
                refundPaymentOrderRequest,
                onComplete,
                onError
        )

        // The request is serialized with the injected Gson, so field naming follows that
        // instance's configuration.
        val request = gson.toJson(refundPaymentOrderRequest)
        // Transport failures are passed unchanged to the caller's onError, while every completed
        // response goes through handleOnComplete.
        http.send(
                requestBody = request,
                headers = mapOf(HEADER_AUTHORIZATION_KEY to authorization),
                onComplete = { response, sendEvent ->
                    handleOnComplete(response, onComplete, onError, sendEvent)
                },
                onError = { throwable, sendEvent ->
                    onError(throwable, sendEvent)
                }
        )
        logger.trace("refund")
    }

    /**
     * This method handles HTTP response and extract payment order or generates a exception error.
     */
    private fun handleOnComplete(
            response: Response,
            onComplete: (RefundPaymentOrderResponse, SendEvent) -> Unit,
            onError: (Throwable, SendEvent) -> Unit,
            sendEvent: SendEvent
    ) {
        logger.trace("handleOnComplete(response = {}, onComplete = {}, onError = {}, event = {})")
        // A response whose isSuccessful is false is not parsed; it becomes an
        // HttpStatusCodeException built from its status.
        when (response.isSuccessful) {
            true -> {
                try {
                    // For an empty body, Gson returns null, so reading refundStatus throws a
                    // NullPointerException, which is caught below.
                    val refundPaymentOrderResponse = gson.fromJson(
                            response.contentString,
                            RefundPaymentOrderResponse::class.java
                    )
                    logger.debug("refundPaymentOrderResponse = {}", refundPaymentOrderResponse)
                    // Any status other than SUCCESS is reported as a RefundStatusException that
                    // carries both the status and the server's refund message.
                    when (refundPaymentOrderResponse.refundStatus) {
                        RefundStatusEnum.SUCCESS -> onComplete.invoke(refundPaymentOrderResponse, sendEvent)
                        else -> onError.invoke(RefundStatusException(refundPaymentOrderResponse.refundStatus, refundPaymentOrderResponse.refundMessage), sendEvent)
                    }
                } catch (e: NullPointerException) {
                    // Both NullPointerException and IllegalArgumentException are replaced by a new
                    // IllegalArgumentException holding the raw body text, and the original
                    // exception is dropped.
                    onError.invoke(IllegalArgumentException("Message was invalid! ${response.contentString}"), sendEvent)
                } catch (e: IllegalArgumentException) {
                    onError.invoke(IllegalArgumentException("Message was invalid! ${response.contentString}"), sendEvent)
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON is passed on as the JsonSyntaxException itself, without the
                    // body text.
                    onError.invoke(e, sendEvent)
                }
            }

            false -> onError.invoke(HttpStatusCodeException(response.status), sendEvent)
        }
        logger.trace("handleOnComplete")
    }
}
