/*
 * Wraps a ConnectionEvent and passes its fields through. When the event carries an error, it turns
 * that error into an ErrorEvent with a connectivity code and a tagged message. Errors of the
 * imported ConnectException wrapper type are classified by their cause into CONNECT_* codes or
 * NO_NETWORK_AVAILABLE. Any other error gets UNKNOWN_ERROR with its own class name and message.
 * The ErrorEvent is built on first read and then reused.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.events

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent
import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException
import br.com.calnolio.sdk.android.commons.exceptions.http.NoNetworkException

import java.io.EOFException
import java.net.BindException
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

/**
 * Equality and hashing come from the wrapped event alone, because the lazy property is not a
 * constructor parameter.
 */
data class CaptureConnectionEvent(private val connectionEvent: ConnectionEvent) {

    /**
     * Null when the wrapped event has no error; otherwise computed once on first access and
     * cached.
     */
    val errorEvent: ErrorEvent? by lazy {
        connectionEvent.error?.let { error -> createErrorEventByError(error) }
    }

    /**
     * Each getter reads the wrapped event on every call, so these values are not captured at
     * construction.
     */
    val time get() = connectionEvent.time
    val hasAnAvailableNetworkInterface get() = connectionEvent.hasAnAvailableNetworkInterface
    val isAborted get() = connectionEvent.isAborted
    val host get() = connectionEvent.host
    val networkInterfaceEnum get() = connectionEvent.networkInterfaceEnum
    val carrier get() = connectionEvent.carrier
    val isSuccessful get() = connectionEvent.isSuccessful
    val error get() = connectionEvent.error
    val rawEvent get() = connectionEvent

    private fun createErrorEventByError(error: Throwable): ErrorEvent {
        when (error) {
            is ConnectException -> {
                // Subtypes are checked before their parents. BindException, NoRouteToHostException
                // and PortUnreachableException come before SocketException, and the specific SSL
                // exceptions come before SSLException; otherwise they would fall into the generic
                // code. The ConnectException case matches the same imported wrapper type nested as
                // a cause. A null cause lands in UNKNOWN_CONNECT_ERROR.
                val code = when (error.cause) {
                    is SocketTimeoutException -> ConnectivityErrorCode.CONNECT_TIMEOUT
                    is ConnectException -> ConnectivityErrorCode.CONNECT_ERROR
                    is BindException -> ConnectivityErrorCode.CONNECT_BIND_ERROR
                    is NoRouteToHostException -> ConnectivityErrorCode.CONNECT_NO_ROUTE_ERROR
                    is PortUnreachableException -> ConnectivityErrorCode.CONNECT_PORT_UNREACHABLE
                    is SocketException -> ConnectivityErrorCode.CONNECT_ERROR
                    is ProtocolException -> ConnectivityErrorCode.CONNECT_PROTOCOL_ERROR
                    is UnknownHostException -> ConnectivityErrorCode.CONNECT_UNKNOWN_HOST_ERROR
                    is UnknownServiceException -> ConnectivityErrorCode.CONNECT_UNKNOWN_SERVICE_ERROR
                    is MalformedURLException -> ConnectivityErrorCode.CONNECT_MAL_FORMED_URL
                    is URISyntaxException -> ConnectivityErrorCode.CONNECT_URI_SYNTAX_ERROR
                    is HttpRetryException -> ConnectivityErrorCode.CONNECT_HTTP_RETRY_ERROR
                    is SSLHandshakeException -> ConnectivityErrorCode.CONNECT_SSL_HANDSHAKE_ERROR
                    is SSLKeyException -> ConnectivityErrorCode.CONNECT_SSL_KEY_ERROR
                    is SSLPeerUnverifiedException -> ConnectivityErrorCode.CONNECT_SSL_PEER_UNVERIFIED_ERROR
                    is SSLProtocolException -> ConnectivityErrorCode.CONNECT_SSL_PROTOCOL_ERROR
                    is SSLException -> ConnectivityErrorCode.CONNECT_SSL_ERROR
                    is EOFException -> ConnectivityErrorCode.CONNECT_INTERRUPTED_ERROR
                    is NoNetworkException -> ConnectivityErrorCode.NO_NETWORK_AVAILABLE
                    else -> ConnectivityErrorCode.UNKNOWN_CONNECT_ERROR
                }

                // Built from the cause, not the wrapper: a SocketTimeoutException with message
                // "timeout" gives "[CAPTURE_CONNECT] [SocketTimeoutException] timeout".
                val message = formattedMessage(
                    exceptionName = error.cause?.javaClass?.simpleName,
                    exceptionMessage = error.cause?.message
                )

                // Timestamped with time.end of the wrapped event; the ErrorEvent carries the
                // string code, not the enum constant.
                return ErrorEvent(time.end, code.code, message)
            }

            else -> {
                // Other errors describe themselves: an IllegalStateException with a null message
                // gives "[CAPTURE_CONNECT] [IllegalStateException] " with an empty trailing part.
                val message = formattedMessage(
                    exceptionName = error.javaClass.simpleName,
                    exceptionMessage = error.message
                )

                return ErrorEvent(
                    time.end,
                    ConnectivityErrorCode.UNKNOWN_ERROR.code,
                    message
                )
            }
        }
    }

    /**
     * Null parts become empty strings, so the bracketed layout holds even when the name and
     * message are missing.
     */
    private fun formattedMessage(exceptionName: String?, exceptionMessage: String?): String {
        return "[${IDENTIFICATION}] [${exceptionName ?: ""}] ${exceptionMessage ?: ""}"
    }

    companion object {
        /**
         * Tag placed first in every message; it sets connect errors apart from the send wrapper's,
         * which uses its own tag.
         */
        private const val IDENTIFICATION = "CAPTURE_CONNECT"
    }
}
