/*
 * Catalogs error codes with readable details, grouped into connect-phase, read-phase, network,
 * parsing and card entries, and turns thrown exceptions into ErrorEvent records.
 * createErrorEventByError picks a family from the outer exception type (the SDK's ConnectException
 * or ReadException), then a specific entry from the type of its cause. It stamps the result with
 * the end time of the given TimeableEvent. Any other throwable becomes UNKNOWN_ERROR. Entries are
 * also Parcelable: writeToParcel stores code then detail, and CREATOR reads them back in that
 * order to find the matching constant.
 */
package br.com.calnolio.sdk.android.commons.analytics.transport

import android.os.Parcel
import android.os.Parcelable

import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException
import br.com.calnolio.sdk.android.commons.exceptions.http.ReadException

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
 * code is the string copied into ErrorEvent.code, and detail is a readable label; the pair
 * together identifies a constant when it is restored from a Parcel.
 */
enum class ConnectivityErrorCode(val code: String, val detail: String) : Parcelable {

    /**
     * Connect-phase entries, chosen when the outer error is a ConnectException; the specific ones
     * sit in the 5041-5055 range.
     */
    CONNECT_TIMEOUT("5005", "Connection timeout"),
    CONNECT_ERROR("5023", "Connect error"),
    CONNECT_BIND_ERROR("5041", "Connect bind error"),
    CONNECT_NO_ROUTE_ERROR("5042", "Connect no route to host error"),
    CONNECT_PORT_UNREACHABLE("5043", "Connect port unreachable error"),
    CONNECT_PROTOCOL_ERROR("5044", "Connect protocol error"),
    CONNECT_UNKNOWN_HOST_ERROR("5045", "Connect unknown host error"),
    CONNECT_UNKNOWN_SERVICE_ERROR("5046", "Connect unknown service error"),
    CONNECT_MAL_FORMED_URL("5047", "Connect mal formed URL"),
    CONNECT_URI_SYNTAX_ERROR("5048", "Connect URI sintax error"),
    CONNECT_HTTP_RETRY_ERROR("5049", "Connect HTTP retry error"),
    CONNECT_SSL_ERROR("5050", "Connect SSL error"),
    CONNECT_SSL_HANDSHAKE_ERROR("5051", "Connect SSL Handshake error"),
    CONNECT_SSL_KEY_ERROR("5052", "Connect SSL key error"),
    CONNECT_SSL_PEER_UNVERIFIED_ERROR("5053", "Connect SSL Peer unverified error"),
    CONNECT_SSL_PROTOCOL_ERROR("5054", "Connect SSL Protocol error"),
    CONNECT_INTERRUPTED_ERROR("5055", "Connect Interrupted during handshake"),

    /**
     * Read-phase mirror of the connect entries, chosen for ReadException; each specific code is
     * twenty above its connect counterpart, for example CONNECT_BIND_ERROR 5041 becomes
     * READ_BIND_ERROR 5061.
     */
    READ_TIMEOUT("5007", "Read timeout"),
    READ_ERROR("5009", "Read error"),
    READ_BIND_ERROR("5061", "Read bind error"),
    READ_NO_ROUTE_ERROR("5062", "Read no route to host error"),
    READ_PORT_UNREACHABLE("5063", "Read port unreachable error"),
    READ_PROTOCOL_ERROR("5064", "Read protocol error"),
    READ_UNKNOWN_HOST_ERROR("5065", "Read unknown host error"),
    READ_UNKNOWN_SERVICE_ERROR("5066", "Read unknown service error"),
    READ_MAL_FORMED_URL("5067", "Read mal formed URL"),
    READ_URI_SYNTAX_ERROR("5068", "Read URI sintax error"),
    READ_HTTP_RETRY_ERROR("5069", "Read HTTP retry error"),
    READ_SSL_ERROR("5070", "Read SSL error"),
    READ_SSL_HANDSHAKE_ERROR("5071", "Read SSL Handshake error"),
    READ_SSL_KEY_ERROR("5072", "Read SSL key error"),
    READ_SSL_PEER_UNVERIFIED_ERROR("5073", "Read SSL Peer unverified error"),
    READ_SSL_PROTOCOL_ERROR("5074", "Read SSL Protocol error"),
    READ_INTERRUPTED_ERROR("5075", "Read process interrupted"),

    NO_NETWORK_AVAILABLE("5024", "No network available"),

    /**
     * UNKNOWN_CONNECT_ERROR and UNKNOWN_READ_ERROR are the fallbacks when a wrapped cause matches
     * no listed type, including a null cause; UNKNOWN_ERROR covers throwables that are neither
     * wrapper.
     */
    UNKNOWN_ERROR("5029", "Unknown Error"),
    UNKNOWN_CONNECT_ERROR("5040", "Unknown Connect Error"),
    UNKNOWN_READ_ERROR("5060", "Unknown Read Error"),
    HTTP_Error_CODE_OTHER_THAN_200("5033", "HTTP Status code other than 200"),
    NO_RSPN_TAG_ON_RESPONSE_ERROR("5590", "No rspn tag on xml response error"),
    XML_PARSING_ERROR("5015", "Response xml parsing error"),
    ICC_CARD_READ_ERROR("7001", "ICC Card read error"),
    MAG_CARD_READ_ERROR("7002", "MAG Card read error"),
    CTLS_CARD_READ_ERROR("7003", "CTLS Card read error"),
    CARD_REMOVED("7010", "Card removed error"),
    TRANSACTION_DENIED_BY_CARD("7005", "Transaction denied by card"),
    CARD_UNSUPPORTED("7006", "Card unsupported"),
    DUKPT_ERROR("7102", "DUKPT error"),
    OPERATION_CANCELLED_BY_USER("7011", "Operation cancelled by user"),
    GENERIC_ERROR("7300", "Generic error");

    /**
     * Writes code before detail; createFromParcel must read them in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(detail)
    }

    override fun describeContents() = 0

    /**
     * Named CREATOR so Android's Parcelable machinery finds it as the enum's static creator field.
     */
    companion object CREATOR : Parcelable.Creator<ConnectivityErrorCode> {
        override fun createFromParcel(parcel: Parcel): ConnectivityErrorCode {
            val code = parcel.readString()
            val details = parcel.readString()
            // Restores the constant by scanning values() for the entry whose code and detail both
            // match; first throws NoSuchElementException if none does, such as for a parcel
            // written with different text.
            return values().first { it.code == code && it.detail == details }
        }

        override fun newArray(size: Int): Array<ConnectivityErrorCode?> {
            return arrayOfNulls(size)
        }

        /**
         * Maps a failure into an ErrorEvent, and formattedMessage receives an exception's simple
         * class name and message, either of which may be null, and its result becomes the detail.
         * Example: a ConnectException whose cause is a NoRouteToHostException gives code "5042"
         * and detail formattedMessage("NoRouteToHostException", cause message), while an
         * IllegalStateException("x") gives "5029" with formattedMessage("IllegalStateException",
         * "x").
         */
        fun createErrorEventByError(
            error: Throwable,
            event: TimeableEvent,
            formattedMessage: (String?, String?) -> String
        ): ErrorEvent =
            when (error) {
                is ReadException, is ConnectException -> {
                    val errorEntry = if (error is ConnectException) {
                        // Branch order matters because when takes the first match: BindException,
                        // NoRouteToHostException and PortUnreachableException are SocketException
                        // subclasses, so they must precede SocketException, and the specific SSL
                        // types must precede SSLException, or each would collapse into the generic
                        // entry.
                        when (error.cause) {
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

                            else -> ConnectivityErrorCode.UNKNOWN_CONNECT_ERROR
                        }
                    } else {
                        // Same classification for ReadException using READ_ entries; a
                        // java.net.ConnectException cause maps to READ_ERROR, the same entry as
                        // any other SocketException, and a null cause falls through to
                        // UNKNOWN_READ_ERROR.
                        when (error.cause) {
                            is SocketTimeoutException -> ConnectivityErrorCode.READ_TIMEOUT

                            is java.net.ConnectException -> ConnectivityErrorCode.READ_ERROR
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
                    }

                    // For wrapped errors the detail describes the cause, not the wrapper, so a
                    // null cause passes two nulls to formattedMessage. The time comes from
                    // event.time.end, so the event's end must be set before this call or the time
                    // stays at its default 0.
                    ErrorEvent(
                        time = event.time.end,
                        code = errorEntry.code,
                        detail = "${formattedMessage(error.cause?.javaClass?.simpleName, error.cause?.message)}"
                    )
                }
                else -> ErrorEvent(
                    time = event.time.end,
                    code = ConnectivityErrorCode.UNKNOWN_ERROR.code,
                    detail = formattedMessage(error.javaClass.simpleName, error.message)
                )
            }

    }
}
