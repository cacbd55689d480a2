/*
 * Wraps a transport-level connection event, passes its fields through unchanged, and turns its
 * error, if there is one, into an ErrorEvent with a ConnectivityErrorCode code. The error is
 * classified once, on the first read of errorEvent. An error of the commons ConnectException type
 * is mapped by the class of its cause, and any other throwable gets the generic unknown code. In
 * both branches the detail text is built by formattedMessage, and the time is the end of the
 * wrapped event's time.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.events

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
 * Only the wrapped event is a constructor property, so the generated equals, hashCode and toString
 * cover it alone and ignore the cached errorEvent.
 */
data class PaymentConnectionEvent(
    private val connectionEvent: ConnectionEvent
) {

    /**
     * Lazy, so the mapping runs at most once per instance; it stays null when the wrapped event
     * has no error.
     */
    val errorEvent: ErrorEvent? by lazy {
        connectionEvent.error?.let { createErrorEventByError(it) }
    }

    /**
     * Each getter below reads the wrapped event on every access and stores nothing itself.
     */
    val time: Time
        get() = connectionEvent.time

    val hasAnAvailableNetworkInterface: Boolean
        get() = connectionEvent.hasAnAvailableNetworkInterface

    val isAborted: Boolean
        get() = connectionEvent.isAborted

    val host: String
        get() = connectionEvent.host

    val networkInterfaceEnum: NetworkInterfaceEnum?
        get() = connectionEvent.networkInterfaceEnum

    val carrier: String
        get() = connectionEvent.carrier

    val isSuccessful: Boolean
        get() = connectionEvent.isSuccessful

    val error: Throwable?
        get() = connectionEvent.error

    val rawEvent: ConnectionEvent
        get() = this.connectionEvent

    private fun createErrorEventByError(error: Throwable): ErrorEvent {

        if (error is ConnectException) {
            // The first matching branch wins, so subclasses must stay above their parents:
            // BindException, NoRouteToHostException and PortUnreachableException above
            // SocketException, and the four SSL subclasses above SSLException. A null cause falls
            // through to UNKNOWN_CONNECT_ERROR.
            val errorCode = when (error.cause) {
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

            // The name and message come from the cause, not the wrapper. For example, a
            // SocketTimeoutException cause with message "timed out" gives "[PAYMENT_CONNECT]
            // [SocketTimeoutException] timed out".
            val message = formattedMessage(
                error.cause?.javaClass?.simpleName,
                error.cause?.message
            )

            return ErrorEvent(
                connectionEvent.time.end,
                errorCode.code,
                message
            )

        } else {

            // Here the throwable itself is described, and its code is always UNKNOWN_ERROR (5029),
            // whatever its type.
            val message = formattedMessage(
                error.javaClass.simpleName,
                error.message
            )

            return ErrorEvent(
                connectionEvent.time.end,
                ConnectivityErrorCode.UNKNOWN_ERROR.code,
                message
            )
        }
    }

    /**
     * Null parts become empty strings, so a null name and a null message yield "[PAYMENT_CONNECT]
     * [] " with a trailing space.
     */
    private fun formattedMessage(exceptionName: String?, exceptionMessage: String?): String {
        return "[$IDENTIFICATION] [${exceptionName ?: ""}] ${exceptionMessage ?: ""}"
    }

    companion object {
        /**
         * Tag placed first in every formatted detail text.
         */
        private const val IDENTIFICATION = "PAYMENT_CONNECT"
    }
}
