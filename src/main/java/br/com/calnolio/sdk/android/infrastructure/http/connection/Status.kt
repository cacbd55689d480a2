/*
 * Connection states: connect() sets CONNECTING, then CONNECTED or ERROR.
 */
package br.com.calnolio.sdk.android.infrastructure.http.connection

internal enum class Status {
    IDLE,
    CLOSED,
    CONNECTING,
    CONNECTED,
    ERROR;
}
