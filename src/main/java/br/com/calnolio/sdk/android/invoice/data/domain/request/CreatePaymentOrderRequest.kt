/*
 * Gson request body for creating a payment order, combining wallet provider, reference key, amount
 * and currency with nested merchant and metadata objects; each property is written under the
 * snake_case key in its SerializedName.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.request

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin name orderId is sent as "sale_order_key". The five nullable fields are dropped from
 * the JSON when null, unless the Gson instance serializes nulls.
 */
internal data class CreatePaymentOrderRequest(
    @SerializedName("wallet_provider_id")
    val walletProviderId: String,
    @SerializedName("reference_key")
    val referenceKey: String,
    @SerializedName("sale_order_key")
    val orderId: String?,
    @SerializedName("amount")
    val amount: Long,
    @SerializedName("currency")
    val currency: Short,
    @SerializedName("merchant")
    val merchant: MerchantInfoRequest,
    @SerializedName("metadata")
    val metadata: MetadataInfoRequest,
    @SerializedName("payment_type")
    val paymentType: String?,
    @SerializedName("product")
    val product: String?,
    @SerializedName("installment_type")
    val installmentType: String?,
    @SerializedName("installment_number")
    val installmentNumber: Int?
)
