/*
 * Refund outcome that RefundPaymentOrderResponse reads from refund_status.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.response

enum class RefundStatusEnum {
    SUCCESS,
    FAILED
}
