/*
 * Groups a card's details for a transaction into one immutable value.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

/**
 * No field has a default or allows null, so callers must supply all fourteen, and equals and copy
 * cover every one.
 */
data class CardCommand(
    val pan: String,
    val aid: String,
    val cvm: String,
    val cardholderName: String,
    val cardholderNameExtended: String,
    val transactionType: TransactionType,
    val voucherType: VoucherType,
    val appLabel: String,
    val brandId: Int,
    val brandName: String,
    val accountBalance: String,
    val entryMode: Card.EntryMode,
    val cardHolder: CardHolder,
    val serviceCode: String
)
