/*
 * Groups the card fields, entry mode, authentication data and transaction detail of one payment
 * request into one mutable record.
 */
package stone.providers.model.auth.payment

data class PaymentRequestData(
    var pan: String,
    var expiryDate: String,
    var sequenceNumber: String,
    var cardHolderName: String = "",
    var cardDataEntryMode: EntryModeEnum,
    var magStripeData: MagStripeData? = null,
    var iccData: IccData? = null,
    var authenticationData: AuthenticationData,
    var transactionDetail: TransactionDetail,
)
