/*
 * Lifecycle states of a transaction, as carried in RefundInfoResponse.statusEnum.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.response

enum class TransactionStatusEnum {
    CREATED, RESERVED, PAID, REFUSED, EXPIRED, FAILED, REFUNDED
}
