/*
 * Records one transaction's id, type, amount as text, initiator, order, brand and optional
 * instalment data; the fallback flag defaults to false.
 */
package stone.providers.model.auth.payment

import stone.application.enums.CardBrandEnum
import stone.application.enums.TypeOfTransactionEnum

data class TransactionDetail(
    var id: Int,
    var isFallback: Boolean = false,
    var transactionType: TypeOfTransactionEnum,
    var amount: String,
    var initiatorId: String,
    var orderId: String,
    var instalmentData: InstalmentData? = null,
    var brandEnum: CardBrandEnum,
)
