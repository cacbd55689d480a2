/*
 * Gson model for a refund reply: the transaction status, whether the refund succeeded, and a
 * message. The status enum is imported from the domain model package.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.response

import br.com.calnolio.sdk.android.invoice.domain.model.response.TransactionStatusEnum
import com.google.gson.annotations.SerializedName

data class RefundPaymentOrderResponse(
    @SerializedName("transaction_status") val transactionStatus: TransactionStatusEnum,
    @SerializedName("refund_status") val refundStatus: RefundStatusEnum,
    @SerializedName("refund_message") val refundMessage: String
)
