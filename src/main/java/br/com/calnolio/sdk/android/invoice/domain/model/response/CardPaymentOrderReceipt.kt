/*
 * Models a receipt for a card-paid order. It forwards the shared fields to PaymentOrderReceipt and
 * adds a required customer and card details, whose product kind comes from mapping the response
 * enum.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.response

import br.com.calnolio.sdk.android.invoice.data.domain.response.CardPaymentInfoResponse
import java.util.Date

class CardPaymentOrderReceipt(
    id: String,
    status: TransactionStatusEnum,
    createdAt: Date,
    expiresAt: Date,
    transaction: PaymentOrderReceipt.Transaction,
    val customer: PaymentOrderReceipt.Customer,
    val cardPaymentData: CardPaymentData,
    paymentType: String,
) : PaymentOrderReceipt(id, status, createdAt, expiresAt, transaction, paymentType) {

    data class CardPaymentData(
        val atk: String?,
        val timestamp: Date?,
        val authCode: Long?,
        val product: ProductType,
        val brand: String?,
        val message: String?,
        val cardLastFourDigits: String
    )

    enum class ProductType {
        DEBIT, CREDIT;

        companion object {
            /**
             * Maps CHCK to DEBIT and CRDT to CREDIT. The when has no else branch, so adding a
             * response constant stops compilation until it is mapped here.
             */
            fun fromProductResponseEnum(product: CardPaymentInfoResponse.ProductResponseEnum): ProductType {
                return when (product) {
                    CardPaymentInfoResponse.ProductResponseEnum.CHCK -> DEBIT
                    CardPaymentInfoResponse.ProductResponseEnum.CRDT -> CREDIT
                }
            }
        }
    }
}
