/*
 * Turns a stored TransactionObject into the PaymentInfo request model of the invoice SDK.
 * getPaymentInfo reads the transaction once and hands the enum translations to the private mappers
 * below. The exhaustive when in mapPaymentTypeEnum will not compile until a new transaction type
 * is mapped there.
 */
package stone.database.transaction

import br.com.calnolio.sdk.android.invoice.domain.model.Installment
import br.com.calnolio.sdk.android.invoice.domain.model.PaymentCardType
import br.com.calnolio.sdk.android.invoice.domain.model.PaymentTypeEnum
import br.com.calnolio.sdk.android.invoice.domain.model.request.PaymentInfo
import stone.application.enums.InstalmentTransactionEnum
import stone.application.enums.TypeOfTransactionEnum
import stone.application.xml.enums.InstalmentTypeEnum

class PaymentInfoBuilder(private val transactionObject: TransactionObject) {
    companion object {
        const val CURRENCY_DEFAULT = "986" // BRL
    }

    fun getPaymentInfo(): PaymentInfo {
        // Installment data is built only for CREDIT; debit, voucher, PIX and instant payments send
        // installment as null.
        return PaymentInfo(
            itk = transactionObject.initiatorTransactionKey,
            orderId = "",
            amount = transactionObject.amount.toLong(),
            currency = try {
                // A currency code that cannot be parsed as a Short, such as "abc" or a value above
                // 32767, throws and falls back to CURRENCY_DEFAULT, which parses to 986.
                transactionObject.userModel.currencyCode.toShort()
            } catch (e: Exception) {
                CURRENCY_DEFAULT.toShort()
            },
            paymentType = mapPaymentTypeEnum(transactionObject.typeOfTransaction),
            product = mapPaymentCardType(transactionObject.typeOfTransaction),
            installment = if (transactionObject.typeOfTransaction == TypeOfTransactionEnum.CREDIT)
                mapInstallment(
                    transactionObject.instalmentType,
                    transactionObject.instalmentTransaction
                )
            else null
        )
    }

    private fun mapPaymentTypeEnum(type: TypeOfTransactionEnum): PaymentTypeEnum {
        // This when has no else branch, so a new TypeOfTransactionEnum constant will not compile
        // until it is mapped here; all card-based types become CARD_PAYMENT and the card kind
        // travels separately in product.
        return when (type) {
            TypeOfTransactionEnum.CREDIT, TypeOfTransactionEnum.DEBIT, TypeOfTransactionEnum.VOUCHER -> PaymentTypeEnum.CARD_PAYMENT
            TypeOfTransactionEnum.PIX -> PaymentTypeEnum.PIX
            TypeOfTransactionEnum.INSTANT_PAYMENT -> PaymentTypeEnum.INSTANT_PAYMENT
        }
    }

    private fun mapPaymentCardType(type: TypeOfTransactionEnum): PaymentCardType? {
        // PIX and INSTANT_PAYMENT fall to else and yield a null product.
        return when (type) {
            TypeOfTransactionEnum.CREDIT -> PaymentCardType.CREDIT
            TypeOfTransactionEnum.DEBIT -> PaymentCardType.DEBIT
            TypeOfTransactionEnum.VOUCHER -> PaymentCardType.VOUCHER
            else -> null
        }
    }

    private fun mapInstallment(type: InstalmentTypeEnum, info: InstalmentTransactionEnum): Installment {
        val mappedInstallmentType = when (type) {
            InstalmentTypeEnum.Issuer -> Installment.InstallmentType.ISSUER
            InstalmentTypeEnum.Merchant -> Installment.InstallmentType.MERCHANT
            InstalmentTypeEnum.None -> Installment.InstallmentType.NONE
        }
        // info.count supplies the number of installments; the type mapping above is one-to-one and
        // exhaustive.
        return Installment(mappedInstallmentType, info.count)
    }
}
