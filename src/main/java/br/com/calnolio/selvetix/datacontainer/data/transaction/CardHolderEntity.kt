package br.com.calnolio.selvetix.datacontainer.data.transaction

/**
 * Cardholder data stored with a card, in the transaction_cardholder_email column.
 */
data class CardHolderEntity(
    val email: String?
)
