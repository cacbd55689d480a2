/*
 * Wraps a raw ConnectionEvent from a cancellation request. Its timing, network and outcome fields
 * are passed straight through. Its error, if any, becomes an ErrorEvent carrying a connectivity
 * code. That ErrorEvent is built on the first read of errorEvent and then cached, and a null error
 * gives a null errorEvent. An error of the commons http ConnectException type is classified by its
 * cause into a CONNECT_* code; any other error becomes UNKNOWN_ERROR.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.events

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent
import br.com.calnolio.sdk.android.commons.analytics.transport.NetworkInterfaceEnum
import br.com.calnolio.sdk.android.commons.analytics.transport.Time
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
 * Only connectionEvent is in the constructor, so equals, hashCode and copy depend on the wrapped
 * event alone, and each instance builds its own lazy errorEvent.
 */
data class CancellationConnectionEvent(private val connectionEvent: ConnectionEvent) {

    companion object {
        /**
         * Prefixes every message built by formattedMessage, so connect-phase errors stand apart
         * from CANCELLATION_SEND ones.
         */
        private const val IDENTIFICATION = "CANCELLATION_CONNECT"
    }

    val errorEvent: ErrorEvent? by lazy {
        connectionEvent.error?.let { error ->
            createErrorEventByError(error)
        }
    }

    val time: Time
        get() = connectionEvent.time

    val hasAnAvailableNetworkInterface: Boolean
        get() = connectionEvent.hasAnAvailableNetworkInterface

    val isAborted: Boolean
        get() = connectionEvent.isAborted

    val host
        get() = connectionEvent.host

    val networkInterfaceEnum: NetworkInterfaceEnum?
        get() = connectionEvent.networkInterfaceEnum

    val carrier: String?
        get() = connectionEvent.carrier

    val isSuccessful: Boolean
        get() = connectionEvent.isSuccessful

    val error: Throwable?
        get() = connectionEvent.error

    /**
     * Returns the wrapped event unchanged, for callers that need fields not passed through here.
     */
    val rawEvent: ConnectionEvent
        get() = connectionEvent

    private fun createErrorEventByError(error: Throwable): ErrorEvent {
        if (error is ConnectException) {
            // Branches are tested top to bottom and the first match wins, so each subclass must
            // stay above its parent: BindException, NoRouteToHostException and
            // PortUnreachableException above SocketException, and the four specific SSL types
            // above SSLException. A null cause matches nothing and falls to UNKNOWN_CONNECT_ERROR.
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
            // The ErrorEvent is stamped with the event's end time and describes the cause, not the
            // wrapper. For example, a SocketTimeoutException cause with message "timeout" gives
            // code "5005" and "[CANCELLATION_CONNECT] [SocketTimeoutException] timeout".
            return ErrorEvent(
                connectionEvent.time.end,
                code.code,
                formattedMessage(error.cause?.javaClass?.simpleName, error.cause?.message)
            )
        }
        // Errors of any other type are reported as UNKNOWN_ERROR ("5029"), using the error's own
        // class name and message.
        return ErrorEvent(
            connectionEvent.time.end,
            ConnectivityErrorCode.UNKNOWN_ERROR.code,
            formattedMessage(error.javaClass.simpleName, error.message)
        )
    }

    private fun formattedMessage(exceptionName: String?, exceptionMessage: String?): String {
        // Null parts become empty text, so a null cause yields "[CANCELLATION_CONNECT] [] " rather
        // than the word null.
        return "[$IDENTIFICATION] [${exceptionName.orEmpty()}] ${exceptionMessage.orEmpty()}"
    }
}
