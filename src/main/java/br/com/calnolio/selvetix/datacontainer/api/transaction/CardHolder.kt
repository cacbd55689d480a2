package br.com.calnolio.selvetix.datacontainer.api.transaction

/**
 * The cardholder's contact data kept with a card; stored in the transaction_cardholder_email
 * column.
 */
data class CardHolder(
    val email: String
)
