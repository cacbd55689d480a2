/*
 * Holds one transaction's card data as an immutable value; as a data class, equality, hashing and
 * copy cover all fourteen properties.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

/**
 * Every property is non-null, so absent values must still be supplied as some String.
 */
data class CardEntity(
    val pan: String,
    val aid: String,
    val cvm: String,
    val cardholderName: String,
    val cardholderNameExtended: String,
    val transactionType: String,
    val voucherType: String,
    val appLabel: String,
    val brandId: Int,
    val brandName: String,
    val accountBalance: String,
    val entryMode: String,
    val cardHolder: CardHolderEntity,
    val serviceCode: String)
