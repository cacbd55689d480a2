/*
 * Immutable data holders for an instant payment, holding the transaction record, optional result
 * details and the paying customer.
 */
package stone.database.transaction

import java.util.Date

data class InstantPaymentObject(
    val transactionId: Int,
    val expiresAt: Date,
    val createdAt: Date,
    val walletProviderName: String,
    val walletProviderId: String,
    val currency: Int,
    val amount: String,
    val paymentType: String,
    val paymentOrderId: String,
    val data: InstantPaymentData? = null,
    val customer: CustomerData
    ) {

    /**
     * Every field here is nullable, and the outer object's data field defaults to null.
     */
    data class InstantPaymentData(
        val id: String?,
        val refusedAt: Date?,
        val approvedAt: Date?,
        val fee: Int?,
        val amount: String?,
        val createdAt: Date?
    )

    /**
     * Every field defaults to an empty string, so an instance can be built with no arguments.
     */
    data class CustomerData(
        val walletProviderName: String = "",
        val walletProviderId: String = "",
        val accountholderNumber: String = "",
        val accountholderName: String = ""
    )
}
