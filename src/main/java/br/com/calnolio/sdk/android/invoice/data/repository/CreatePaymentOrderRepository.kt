/*
 * Serializes a payment order request to JSON with Gson, sends it through Http with the
 * authorization header, and turns the reply into a callback to the caller. createPaymentOrder
 * starts the send and returns, and handleOnComplete runs when Http reports a completed response.
 * That response is parsed and counts as success only when its transaction status is CREATED.
 * Transport failures from Http go straight to the caller's onError, and every outcome passes along
 * the SendEvent that Http supplied.
 */
package br.com.calnolio.sdk.android.invoice.data.repository

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.infrastructure.http.response.HttpStatusCodeException
import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import br.com.calnolio.sdk.android.invoice.data.domain.request.CreatePaymentOrderRequest
import br.com.calnolio.sdk.android.invoice.data.domain.response.CreatePaymentOrderResponse
import br.com.calnolio.sdk.android.invoice.domain.exception.TransactionStatusException
import br.com.calnolio.sdk.android.invoice.domain.model.response.TransactionStatusEnum
import br.com.calnolio.sdk.android.transport.domain.request.Http

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import org.slf4j.LoggerFactory

/**
 * Repository that sends a [CreatePaymentOrderRequest] to the CreatePaymentOrder endpoint and reports the parsed response through callbacks
 */
internal class CreatePaymentOrderRepository(
    private val http: Http,
    private val gson: Gson
) {
    companion object {
        const val HEADER_AUTHORIZATION_KEY = "Authorization"
        private val logger = LoggerFactory.getLogger("CreatePaymentOrderRepository")
    }

    fun createPaymentOrder(
        authorization: String,
        createPaymentOrderRequest: CreatePaymentOrderRequest,
        onComplete: (CreatePaymentOrderResponse, SendEvent) -> Unit,
        onError: (Throwable, SendEvent) -> Unit
    ) {
        // The authorization value is replaced by a fixed mask in the trace so the token is not
        // written to the log, while the request object is logged as is.
        logger.trace("createPaymentOrder(authorization = {}, paymentInfo = {}, onComplete = {}, onError = {})", "****", createPaymentOrderRequest, onComplete, onError)
        // Only completed responses go through handleOnComplete; transport errors bypass parsing
        // and reach the caller's onError unchanged.
        http.send(
            requestBody = gson.toJson(createPaymentOrderRequest),
            headers = mapOf(HEADER_AUTHORIZATION_KEY to authorization),
            onComplete = { response, sendEvent ->
                handleOnComplete(
                    response,
                    sendEvent,
                    onComplete,
                    onError
                )
            },
            onError = onError
        )
        logger.trace("createPaymentOrder")
    }

    private fun handleOnComplete(
        response: Response,
        sendEvent: SendEvent,
        onComplete: (CreatePaymentOrderResponse, SendEvent) -> Unit,
        onError: (Throwable, SendEvent) -> Unit
    ) {
        if (response.isSuccessful) {
            try {
                val createPaymentOrderResponse =
                    gson.fromJson<CreatePaymentOrderResponse>(response.contentString, CreatePaymentOrderResponse::class.java)
                // Any status other than CREATED is reported as a TransactionStatusException, even
                // when the body parsed cleanly; a missing errorMessage or errorCode becomes an
                // empty string.
                if (createPaymentOrderResponse.transactionStatus == TransactionStatusEnum.CREATED) {
                    onComplete(createPaymentOrderResponse, sendEvent)
                } else {
                    onError(
                        TransactionStatusException(
                            createPaymentOrderResponse.transactionStatus,
                            createPaymentOrderResponse.errorMessage ?: "",
                            createPaymentOrderResponse.errorCode ?: ""
                        ),
                        sendEvent
                    )
                }
            } catch (ex: NullPointerException) {
                // A null parse result or a missing required field surfaces as NullPointerException
                // when it is read, and is rewrapped as IllegalArgumentException carrying the raw
                // body.
                onError(
                    IllegalArgumentException("Message was invalid! ${response.contentString}"),
                    sendEvent
                )
            } catch (ex: IllegalArgumentException) {
                onError(
                    IllegalArgumentException("Message was invalid! ${response.contentString}"),
                    sendEvent
                )
            } catch (ex: JsonSyntaxException) {
                // Malformed JSON is passed on as the original Gson exception rather than
                // rewrapped.
                onError(ex, sendEvent)
            }
        } else {
            // Non-success HTTP replies skip parsing entirely and report only the status code.
            onError(HttpStatusCodeException(response.status), sendEvent)
        }
    }
}
