/*
 * Holds the body of a refund request for an earlier payment order, which Gson writes as JSON under
 * each SerializedName key.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.request

import com.google.gson.annotations.SerializedName

/**
 * Internal, so only this module builds it; the amount property is sent under the key
 * cancelled_amount.
 */
internal data class RefundPaymentOrderRequest(

    @SerializedName("wallet_provider_id")
    val walletProviderId: String,

    @SerializedName("merchant")
    val merchant: MerchantInfoRequest,

    @SerializedName("original_transaction_id")
    val originalTransactionId: String,

    @SerializedName("cancelled_amount")
    val amount: Long,

    @SerializedName("idempotency_key")
    val idempotencyKey: String,

    @SerializedName("reason")
    val reason: String,

    @SerializedName("metadata")
    val metadata: MetadataInfoRequest
)
