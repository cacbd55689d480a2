/*
 * Seven transaction states, from CREATED through REFUNDED, in this package.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.response

enum class TransactionStatusEnum {
    CREATED,
    RESERVED,
    PAID,
    REFUSED,
    EXPIRED,
    FAILED,
    REFUNDED
}
