/*
 * The stages a request's status moves through, with ERROR marking a failed attempt.
 */
package br.com.calnolio.sdk.android.infrastructure.http.request

enum class Status {
    UNINITIALIZED,
    SENDING,
    SENT,
    RECEIVED,
    ERROR
}
