/*
 * Holds a transaction receipt as flat template fields and extends DynamicTemplateData. Its
 * companion factory builds an instance from a domain ReceiptData, copying each value across. The
 * signature itself is not copied; only whether one exists is recorded.
 */
package br.com.calnolio.sdk.android.owl.data.model.template

import br.com.calnolio.sdk.android.owl.data.model.DynamicTemplateData
import br.com.calnolio.sdk.android.owl.domain.model.ReceiptData
import br.com.calnolio.sdk.android.owl.domain.model.ReceiptType

/**
 * Most fields are mutable so they can be changed after mapping. The last four are read-only.
 * approvalType defaults to an empty string, and arqc and aid default to null.
 */
data class ReceiptDynamicTemplateData(
    var subMerchantName: String,
    var subMerchantUf: String,
    var subMerchantCity: String,
    var date: String,
    var time: String,
    var transactionType: String,
    var transactionValue: String,
    var cardBrand: String,
    var cardHolderNumber: String,
    var taxationIdentificationNumber: String,
    var taxationIdentificationType: String,
    var serial: String,
    var version: String,
    var cardHolderName: String,
    var autCode: String,
    var transactionDetail: String,
    var transactionDetailValue: String,
    var currency: String,
    var receiptLogoUrl: String?,
    var emailLogoUrl: String?,
    var receiptType: ReceiptType,
    var stoneId: String,
    var appLabel: String,
    var approvalType: String = "",
    val isSignatureNeeded: Boolean = false,
    val isSignaturePresent: Boolean = false,
    val arqc: String? = null,
    val aid: String? = null,
) : DynamicTemplateData() {
    companion object {
        /**
         * The first 25 arguments are passed by position, and most of them are Strings. If
         * constructor parameters are reordered, values would be silently swapped with no compile
         * error, so keep this list in constructor order.
         */
        fun fromDomainReceiptData(receiptData: ReceiptData): ReceiptDynamicTemplateData {
            // isSignaturePresent is derived rather than copied. A non-null receiptData.signature
            // gives true, and null gives false. It is independent of isSignatureNeeded, so a
            // receipt can need a signature that is absent.
            return ReceiptDynamicTemplateData(
                receiptData.subMerchantName,
                receiptData.subMerchantUf,
                receiptData.subMerchantCity,
                receiptData.date,
                receiptData.time,
                receiptData.transactionType,
                receiptData.transactionValue,
                receiptData.cardBrand,
                receiptData.cardHolderNumber,
                receiptData.taxationIdentificationNumber,
                receiptData.taxationIdentificationType,
                receiptData.serial,
                receiptData.version,
                receiptData.cardHolderName,
                receiptData.autCode,
                receiptData.transactionDetail,
                receiptData.transactionDetailValue,
                receiptData.currency,
                receiptData.receiptLogoUrl,
                receiptData.emailLogoUrl,
                receiptData.receiptType,
                receiptData.stoneId,
                receiptData.appLabel,
                receiptData.approvalType,
                receiptData.isSignatureNeeded,
                isSignaturePresent = receiptData.signature != null,
                arqc = receiptData.arqc,
                aid = receiptData.aid
            )
        }
    }

}
