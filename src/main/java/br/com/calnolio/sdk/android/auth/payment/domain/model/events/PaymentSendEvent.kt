/*
 * Wraps a transport-level SendEvent for the payment flow, exposing its time, error, success flag
 * and network-interface state through getters that read straight from it. The two derived views,
 * connectionEventList and errorEvent, are built lazily on first read and then cached, so each is
 * computed only once per wrapper. errorEvent turns the raw Throwable into an ErrorEvent whose code
 * is chosen from the exception's cause and whose detail is tagged with PAYMENT_SEND. Being a data
 * class over one private field, its equality and hashCode follow the wrapped SendEvent.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.events

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.commons.exceptions.http.ReadException
import java.io.EOFException
import java.net.BindException
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException

data class PaymentSendEvent(private val sendEvent: SendEvent) {

    /**
     * Keeps the source order, with each raw connection event wrapped in a PaymentConnectionEvent.
     */
    val connectionEventList: List<PaymentConnectionEvent> by lazy {
        sendEvent.connectionEventList.map { PaymentConnectionEvent(it) }
    }

    /**
     * Null when the wrapped event carries no error; otherwise classified once by
     * createErrorEventByError.
     */
    val errorEvent: ErrorEvent? by lazy {
        sendEvent.error?.let { createErrorEventByError(it) }
    }

    val hasAnAvailableNetworkInterface: Boolean
        get() = sendEvent.hasAnAvailableNetworkInterface

    val time get() = sendEvent.time

    val error get() = sendEvent.error

    /**
     * Only a begin time above zero counts as processed, so a begin of 0 reads as not processed.
     */
    val wasProcessed get() = time.begin > 0

    fun isSuccessful(): Boolean = sendEvent.isSuccessful

    fun getRawEvent(): SendEvent = this.sendEvent

    /**
     * A ReadException is classified by its cause; any other Throwable gets UNKNOWN_ERROR and is
     * described by its own class name and message.
     */
    private fun createErrorEventByError(error: Throwable): ErrorEvent {
        return if (error is ReadException) {
            // The when takes the first matching branch, so subclasses must stay above their
            // parents. ConnectException, BindException, NoRouteToHostException and
            // PortUnreachableException sit above SocketException, and the specific SSL exceptions
            // sit above SSLException. A null cause falls through to UNKNOWN_READ_ERROR.
            val connectivityErrorCode = when (error.cause) {
                is SocketTimeoutException ->
                    ConnectivityErrorCode.READ_TIMEOUT
                is ConnectException ->
                    ConnectivityErrorCode.READ_ERROR
                is BindException ->
                    ConnectivityErrorCode.READ_BIND_ERROR
                is NoRouteToHostException ->
                    ConnectivityErrorCode.READ_NO_ROUTE_ERROR
                is PortUnreachableException ->
                    ConnectivityErrorCode.READ_PORT_UNREACHABLE
                is SocketException ->
                    ConnectivityErrorCode.READ_ERROR
                is ProtocolException ->
                    ConnectivityErrorCode.READ_PROTOCOL_ERROR
                is UnknownHostException ->
                    ConnectivityErrorCode.READ_UNKNOWN_HOST_ERROR
                is UnknownServiceException ->
                    ConnectivityErrorCode.READ_UNKNOWN_SERVICE_ERROR
                is MalformedURLException ->
                    ConnectivityErrorCode.READ_MAL_FORMED_URL
                is URISyntaxException ->
                    ConnectivityErrorCode.READ_URI_SYNTAX_ERROR
                is HttpRetryException ->
                    ConnectivityErrorCode.READ_HTTP_RETRY_ERROR
                is SSLHandshakeException ->
                    ConnectivityErrorCode.READ_SSL_HANDSHAKE_ERROR
                is SSLKeyException ->
                    ConnectivityErrorCode.READ_SSL_KEY_ERROR
                is SSLPeerUnverifiedException ->
                    ConnectivityErrorCode.READ_SSL_PEER_UNVERIFIED_ERROR
                is SSLProtocolException ->
                    ConnectivityErrorCode.READ_SSL_PROTOCOL_ERROR
                is SSLException ->
                    ConnectivityErrorCode.READ_SSL_ERROR
                is EOFException ->
                    ConnectivityErrorCode.READ_INTERRUPTED_ERROR
                else -> ConnectivityErrorCode.UNKNOWN_READ_ERROR
            }

            // The detail describes the cause rather than the ReadException wrapping it, and the
            // event is stamped with the send's end time.
            ErrorEvent(
                time = sendEvent.time.end,
                code = connectivityErrorCode.code,
                detail = formattedMessage(
                    error.cause?.javaClass?.simpleName,
                    error.cause?.message
                )
            )

        } else {
            ErrorEvent(
                time = sendEvent.time.end,
                code = ConnectivityErrorCode.UNKNOWN_ERROR.code,
                detail = formattedMessage(error.javaClass.simpleName, error.message)
            )
        }
    }

    /**
     * Nulls become empty text. For example, name SocketTimeoutException with a null message gives
     * "[PAYMENT_SEND] [SocketTimeoutException] " with a trailing space.
     */
    private fun formattedMessage(exceptionName: String?, exceptionMessage: String?): String {
        return "[$IDENTIFICATION] [${exceptionName.orEmpty()}] ${exceptionMessage.orEmpty()}"
    }

    private companion object {
        const val IDENTIFICATION = "PAYMENT_SEND"
    }
}
