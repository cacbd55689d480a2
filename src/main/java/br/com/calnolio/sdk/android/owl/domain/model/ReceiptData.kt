/*
 * Groups, as one immutable value with generated equality and copy, the fields a receipt is built
 * from, including the transaction date, time and value, which are kept as strings rather than date
 * or numeric types.
 */
package br.com.calnolio.sdk.android.owl.domain.model

/**
 * Every field up to appLabel must be passed. The last five default to an empty string, false or
 * null, so callers may leave them out.
 */
data class ReceiptData(

    val subMerchantName: String,
    val subMerchantUf: String,
    val subMerchantCity: String,
    val date: String,
    val time: String,
    val transactionType: String,
    val transactionValue: String,
    val cardBrand: String,
    val cardHolderNumber: String,
    val taxationIdentificationNumber: String,
    val taxationIdentificationType: String,
    val serial: String,
    val version: String,
    val cardHolderName: String,
    val autCode: String,
    val transactionDetail: String,
    val transactionDetailValue: String,
    val currency: String,
    val receiptLogoUrl: String?,
    val emailLogoUrl: String?,
    val receiptType: ReceiptType,
    val stoneId: String,
    val appLabel: String,

    val approvalType: String = "",
    val isSignatureNeeded: Boolean = false,
    val signature: String? = null,
    val aid: String? = null,
    val arqc: String? = null

)
