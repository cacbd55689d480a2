/*
 * Copies a refund payment order response into RefundInfoResponse field by field, renaming
 * transactionStatus to statusEnum.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.response

import br.com.calnolio.sdk.android.invoice.data.domain.response.RefundPaymentOrderResponse

fun RefundPaymentOrderResponse.toRefundInfoResponse() = RefundInfoResponse(
    statusEnum = this.transactionStatus,
    refundStatus = this.refundStatus,
    refundMessage = this.refundMessage
)
