/*
 * Gson target for a payment order receipt: each @SerializedName maps a snake_case JSON key to a
 * property, and nested objects fill the merchant, transaction, customer, card and instant payment
 * types. The customer, payment type and payment detail blocks are nullable, while merchant and
 * transaction are not.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.response

import br.com.calnolio.sdk.android.invoice.domain.model.response.TransactionStatusEnum
import com.google.gson.annotations.SerializedName
import java.util.Date

data class GetPaymentOrderReceiptResponse(
    @SerializedName("id") val id: String,
    @SerializedName("status") val status: TransactionStatusEnum,
    @SerializedName("created_at") val createdAt: Date,
    @SerializedName("expires_at") val expiresAt: Date,
    @SerializedName("payment_type") val paymentType: String?,
    @SerializedName("customer") val customer: CustomerInfoResponse?,
    @SerializedName("card_payment") val cardPayment: CardPaymentInfoResponse?,
    @SerializedName("instant_payment") val instantPayment: InstantPaymentInfoResponse?,
    @SerializedName("merchant") val merchant: MerchantInfoResponse,
    @SerializedName("transaction") val transaction: TransactionInfoResponse
)
