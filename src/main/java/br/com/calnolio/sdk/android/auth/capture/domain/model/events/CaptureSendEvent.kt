/*
 * Wraps a SendEvent and passes its fields through. It exposes the event's connection events as
 * CaptureConnectionEvent wrappers and turns its error, if any, into an ErrorEvent. ReadException
 * errors are classified by their cause into READ_* codes; other errors get UNKNOWN_ERROR with
 * their own class name and message. Both the wrapped list and the ErrorEvent are built on first
 * access and cached.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.events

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

data class CaptureSendEvent(private val sendEvent: SendEvent) {

    /**
     * Each raw connection event is wrapped once, in the same order; an empty source list gives an
     * empty list.
     */
    val connectionEventList: List<CaptureConnectionEvent> by lazy {
        sendEvent.connectionEventList.map { CaptureConnectionEvent(it) }
    }

    /**
     * Null when the send has no error. Errors on the inner connection events are reported by their
     * own errorEvent, not here.
     */
    val errorEvent: ErrorEvent? by lazy {
        sendEvent.error?.let { error -> createErrorEventByError(error) }
    }

    val hasAnAvailableNetworkInterface: Boolean get() = sendEvent.hasAnAvailableNetworkInterface
    val time get() = sendEvent.time
    val error get() = sendEvent.error
    /**
     * A begin time of zero or below counts as not processed: begin 0 gives false, begin 1500 gives
     * true.
     */
    val wasProcessed get() = time.begin > 0L
    val isSuccessful get() = sendEvent.isSuccessful
    val rawEvent get() = sendEvent

    private fun createErrorEventByError(error: Throwable): ErrorEvent {
        when (error) {
            is ReadException -> {
                // Here java.net.ConnectException is the imported type. Because it is a
                // SocketException, it must stay above the SocketException case; both map to
                // READ_ERROR. Subclasses of SocketException and SSLException are listed before
                // their parents. There is no no-network case, and a null cause yields
                // UNKNOWN_READ_ERROR.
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

                // Uses the cause's name and message: an EOFException with a null message gives
                // "[CAPTURE_SEND] [EOFException] ".
                val message = formattedMessage(
                    exceptionName = error.cause?.javaClass?.simpleName,
                    exceptionMessage = error.cause?.message
                )

                // Timestamped with the send's time.end.
                return ErrorEvent(sendEvent.time.end, code.code, message)
            }

            else -> {
                // Any other error is reported under its own class name and message.
                val message = formattedMessage(
                    exceptionName = error.javaClass.simpleName,
                    exceptionMessage = error.message
                )

                return ErrorEvent(
                    sendEvent.time.end,
                    ConnectivityErrorCode.UNKNOWN_ERROR.code,
                    message
                )
            }
        }
    }

    private fun formattedMessage(exceptionName: String?, exceptionMessage: String?): String {
        // A missing name or message becomes an empty string inside the fixed layout.
        return "[${IDENTIFICATION}] [${exceptionName ?: ""}] ${exceptionMessage ?: ""}"
    }

    companion object {
        /**
         * Tag that marks messages from send-level errors.
         */
        private const val IDENTIFICATION = "CAPTURE_SEND"
    }
}
