/*
 * Adapts a PaymentOrderReceipt from the invoice SDK to the payment module and the local database.
 * getTransactionData derives the masked PAN and holder name. processResult feeds these into the
 * supplied PaymentOnlineResult builder, and fill copies them into a TransactionObject.
 * toInstantPaymentObject instead builds an InstantPaymentObject tagged with transactionId. Each
 * method branches on the receipt subtype; only card and instant receipts are handled, and fill and
 * toInstantPaymentObject throw IllegalStateException for any other subtype.
 */
package stone.database.transaction

import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.TransactionData
import br.com.calnolio.sdk.android.invoice.domain.model.response.CardPaymentOrderReceipt
import br.com.calnolio.sdk.android.invoice.domain.model.response.InstantPaymentOrderReceipt
import br.com.calnolio.sdk.android.invoice.domain.model.response.PaymentOrderReceipt
import br.com.calnolio.sdk.android.invoice.domain.model.response.TransactionStatusEnum
import stone.application.enums.EntryMode

/**
 * builder is only read by processResult; an adapter created without one can still use the other
 * methods.
 */
class PaymentOrderReceiptAdapter(
    private val transactionId: Int,
    private val transTypeEnum: TransTypeEnum,
    private val data: PaymentOrderReceipt,
    private val builder: PaymentOnlineResult.PaymentOnlineResultBuilder? = null
) {

    companion object {
        /**
         * Prefix for the card's last four digits, so "1234" becomes "****1234".
         */
        private const val MASKED_PAN = "****"
    }

    fun getTransactionData(): TransactionData {
        // A missing account holder name, or a missing customer on an instant receipt, becomes an
        // empty string rather than null.
        val cardHolderName: String = run {
            when (data) {
                is CardPaymentOrderReceipt -> data.customer.accountholderName ?: ""
                is InstantPaymentOrderReceipt -> data.customer?.accountholderName ?: ""
                else -> ""
            }
        }
        // Receipts without card data, instant payments included, get a fixed PAN of eight
        // asterisks.
        val pan: String = run {
            when (data) {
                is CardPaymentOrderReceipt -> MASKED_PAN + data.cardPaymentData.cardLastFourDigits
                else -> "********"
            }
        }

        return TransactionData(transTypeEnum, pan, cardHolderName)
    }

    fun processResult(): PaymentOnlineResult {
        // The !! throws NullPointerException when the adapter was built without a builder, so
        // callers must pass one before calling this.
        return builder!!.apply {
            onlineResult(
                when (data.status) {
                    TransactionStatusEnum.PAID -> PaymentOnlineResult.OnlineResultEnum.APPROVED
                    TransactionStatusEnum.EXPIRED -> PaymentOnlineResult.OnlineResultEnum.DENIED
                    TransactionStatusEnum.REFUSED -> PaymentOnlineResult.OnlineResultEnum.DENIED
                    else -> PaymentOnlineResult.OnlineResultEnum.FAILED
                }
            )
            // getTransactionData is recomputed on each call; it only reads data and has no side
            // effects.
            cardPan(getTransactionData().pan)
            cardHolderName(getTransactionData().cardHolderName)
            // Authorization and result codes exist only on card receipts, so other subtypes leave
            // those builder fields untouched; authCode is turned into text only when present.
            when (data) {
                is CardPaymentOrderReceipt -> {
                    authorizationCode(data.cardPaymentData.authCode?.toString())
                    resultCode(data.cardPaymentData.message)
                }
            }
        }.build()
    }

    /**
     * Mutates the given TransactionObject in place and returns nothing.
     */
    fun fill(transactionObject: TransactionObject) {
        transactionObject.also {
            // This when lists every receipt status and has no else, so a new status constant fails
            // to compile until it is mapped here.
            it.transactionStatus = when (data.status) {
                TransactionStatusEnum.PAID -> stone.application.enums.TransactionStatusEnum.APPROVED
                TransactionStatusEnum.EXPIRED -> stone.application.enums.TransactionStatusEnum.DECLINED
                TransactionStatusEnum.REFUSED -> stone.application.enums.TransactionStatusEnum.DECLINED
                TransactionStatusEnum.REFUNDED -> stone.application.enums.TransactionStatusEnum.DECLINED
                TransactionStatusEnum.CREATED -> stone.application.enums.TransactionStatusEnum.PENDING
                TransactionStatusEnum.RESERVED -> stone.application.enums.TransactionStatusEnum.PENDING
                TransactionStatusEnum.FAILED -> stone.application.enums.TransactionStatusEnum.WITH_ERROR
            }
            it.cardHolderName = getTransactionData().cardHolderName
            // Status and holder name are already written when the else branch throws, so an
            // unsupported subtype leaves the object partly updated.
            when (data) {
                is CardPaymentOrderReceipt -> {
                    it.cardHolderNumber = getTransactionData().pan
                    it.authorizationCode = data.cardPaymentData.authCode?.toString()
                    it.cardBrandName = data.cardPaymentData.brand
                }
                is InstantPaymentOrderReceipt -> {
                    // Instant payments store the wallet provider name in cardBrandName and leave
                    // cardHolderNumber and authorizationCode as they were.
                    it.cardBrandName = data.customer?.walletProviderName
                }
                else -> throw IllegalStateException("State is invalid, invoice is not CardPaymentOrderReceipt nor InstantPaymentOrderReceipt")
            }
            // Reached only for card and instant receipts, and both are recorded as QR code
            // entries.
            it.entryMode = EntryMode.QRCODE
        }
    }

    /**
     * Builds the persistable instant payment view for either subtype; both branches share the
     * order, transaction and customer fields.
     */
    fun toInstantPaymentObject(): InstantPaymentObject {
        return when (data) {
            is InstantPaymentOrderReceipt -> InstantPaymentObject(
                transactionId = transactionId,
                expiresAt = data.expiresAt,
                createdAt = data.createdAt,
                walletProviderName = data.transaction.walletProviderName,
                walletProviderId = data.transaction.walletProviderId,
                currency = data.transaction.currency.toInt(),
                amount = data.transaction.amount.toString(),
                paymentType = data.paymentType,
                paymentOrderId = data.id,
                data = data.instantPaymentData.let {
                    // Only instant receipts carry instantPaymentData; its amount is stored as a
                    // string, like the transaction amount.
                    InstantPaymentObject.InstantPaymentData(
                        id = it.id,
                        refusedAt = it.refusedAt,
                        approvedAt = it.approvedAt,
                        fee = it.fee,
                        amount = it.amount.toString(),
                        createdAt = it.createdAt
                    )
                },
                customer = data.customer?.let {
                    // With no customer, a default CustomerData is stored, and a null holder number
                    // or name becomes an empty string.
                    InstantPaymentObject.CustomerData(
                        walletProviderName = it.walletProviderName,
                        walletProviderId = it.walletProviderId,
                        accountholderNumber = it.accountholderNumber ?: "",
                        accountholderName = it.accountholderName ?: ""
                    )
                } ?: InstantPaymentObject.CustomerData()
            )

            is CardPaymentOrderReceipt -> InstantPaymentObject(
                transactionId = transactionId,
                expiresAt = data.expiresAt,
                createdAt = data.createdAt,
                walletProviderName = data.transaction.walletProviderName,
                walletProviderId = data.transaction.walletProviderId,
                currency = data.transaction.currency.toInt(),
                amount = data.transaction.amount.toString(),
                paymentType = data.paymentType,
                paymentOrderId = data.id,
                customer = data.customer.let {
                    // Card receipts always have a customer here. They pass no data argument, so
                    // the constructor's default is kept.
                    InstantPaymentObject.CustomerData(
                        walletProviderName = it.walletProviderName,
                        walletProviderId = it.walletProviderId,
                        accountholderNumber = it.accountholderNumber ?: "",
                        accountholderName = it.accountholderName ?: ""
                    )
                }
            )
            else -> throw IllegalStateException("State is invalid, invoice is not CardPaymentOrderReceipt nor InstantPaymentOrderReceipt")
        }
    }
}
