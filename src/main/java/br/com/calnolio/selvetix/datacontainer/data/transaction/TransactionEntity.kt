/*
 * Holds one transaction as an immutable value: amounts, dates and codes kept as text, a nullable
 * id, and a nested card record.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

/**
 * Generated equals and copy cover every field, card included; qualifier may be omitted when
 * constructing, leaving it null.
 */
data class TransactionEntity (
    val id: Long?,
    val amount: String,
    val itk: String,
    val orderId: String,
    val isCaptured: Boolean,
    val pinpadUsed: String,
    val instalmentCount: Int,
    val instalmentType: String,
    val arqc: String,
    val dateTime: String,
    val transactionReference: String,
    val paymentBusinessModel: String,
    val signature: String,
    val stoneCode: String,
    val subMerchantRegisteredIdentifier: String?,
    val isEmergencyAid: Boolean,
    val appIdentification: String,
    val status: String,
    val qualifier: String? = null,
    val card: CardEntity
)
