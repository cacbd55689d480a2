/*
 * Wraps a raw SendEvent from a cancellation request and exposes its timing and outcome. It also
 * wraps each of its connection attempts as a CancellationConnectionEvent and turns its error into
 * an ErrorEvent with a READ_* code. The wrapped list and the ErrorEvent are each built on first
 * access and then cached. A ReadException is classified by its cause; any other error becomes
 * UNKNOWN_ERROR, and no error gives a null errorEvent.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.events

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.commons.analytics.transport.Time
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

data class CancellationSendEvent(private val sendEvent: SendEvent) {

    companion object {
        private const val IDENTIFICATION = "CANCELLATION_SEND"
    }

    val connectionEventList: List<CancellationConnectionEvent> by lazy {
        // Keeps the order of the raw list; an empty raw list gives an empty list.
        sendEvent.connectionEventList.map { CancellationConnectionEvent(it) }
    }

    val errorEvent: ErrorEvent? by lazy {
        sendEvent.error?.let { error ->
            createErrorEventByError(error)
        }
    }

    val hasAnAvailableNetworkInterface: Boolean
        get() = sendEvent.hasAnAvailableNetworkInterface

    val time: Time
        get() = sendEvent.time

    val error: Throwable?
        get() = sendEvent.error

    /**
     * A begin time above zero counts as proof the send started; a begin of 0 reads as not
     * processed.
     */
    val wasProcessed: Boolean
        get() = time.begin > 0

    val isSuccessful: Boolean
        get() = sendEvent.isSuccessful

    val rawEvent: SendEvent
        get() = sendEvent

    private fun createErrorEventByError(error: Throwable): ErrorEvent {
        if (error is ReadException) {
            // The first match wins, so subclasses stay above their parents:
            // java.net.ConnectException, BindException, NoRouteToHostException and
            // PortUnreachableException above SocketException, and the specific SSL types above
            // SSLException. Unlike the connect mapping, there is no no-network branch. A null or
            // unmatched cause gives UNKNOWN_READ_ERROR ("5060").
            val code = when (error.cause) {
                is SocketTimeoutException -> ConnectivityErrorCode.READ_TIMEOUT
                is ConnectException -> ConnectivityErrorCode.READ_ERROR
                is BindException -> ConnectivityErrorCode.READ_BIND_ERROR
                is NoRouteToHostException -> ConnectivityErrorCode.READ_NO_ROUTE_ERROR
                is PortUnreachableException -> ConnectivityErrorCode.READ_PORT_UNREACHABLE
                is SocketException -> ConnectivityErrorCode.READ_ERROR
                is ProtocolException -> ConnectivityErrorCode.READ_PROTOCOL_ERROR
                is UnknownHostException -> ConnectivityErrorCode.READ_UNKNOWN_HOST_ERROR
                is UnknownServiceException -> ConnectivityErrorCode.READ_UNKNOWN_SERVICE_ERROR
                is MalformedURLException -> ConnectivityErrorCode.READ_MAL_FORMED_URL
                is URISyntaxException -> ConnectivityErrorCode.READ_URI_SYNTAX_ERROR
                is HttpRetryException -> ConnectivityErrorCode.READ_HTTP_RETRY_ERROR
                is SSLHandshakeException -> ConnectivityErrorCode.READ_SSL_HANDSHAKE_ERROR
                is SSLKeyException -> ConnectivityErrorCode.READ_SSL_KEY_ERROR
                is SSLPeerUnverifiedException -> ConnectivityErrorCode.READ_SSL_PEER_UNVERIFIED_ERROR
                is SSLProtocolException -> ConnectivityErrorCode.READ_SSL_PROTOCOL_ERROR
                is SSLException -> ConnectivityErrorCode.READ_SSL_ERROR
                is EOFException -> ConnectivityErrorCode.READ_INTERRUPTED_ERROR
                else -> ConnectivityErrorCode.UNKNOWN_READ_ERROR
            }
            // Example: a ReadException whose cause is a SocketTimeoutException with message "Read
            // timed out" gives code "5007" and "[CANCELLATION_SEND] [SocketTimeoutException] Read
            // timed out", stamped with the send's end time.
            return ErrorEvent(
                sendEvent.time.end,
                code.code,
                formattedMessage(error.cause?.javaClass?.simpleName, error.cause?.message)
            )
        }
        // Errors that are not ReadException use UNKNOWN_ERROR ("5029") with the error's own class
        // name and message.
        return ErrorEvent(
            sendEvent.time.end,
            ConnectivityErrorCode.UNKNOWN_ERROR.code,
            formattedMessage(error.javaClass.simpleName, error.message)
        )
    }

    private fun formattedMessage(exceptionName: String?, exceptionMessage: String?): String {
        // Null parts become empty text, which keeps the bracketed layout fixed even when the cause
        // is missing.
        return "[$IDENTIFICATION] [${exceptionName.orEmpty()}] ${exceptionMessage.orEmpty()}"
    }
}
