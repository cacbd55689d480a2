/*
 * Turns one stored transaction, the merchant's user data and caller-supplied values into two
 * cancellation receipt models, one for the establishment and one for the cardholder. Both build
 * methods only read the constructor fields and change nothing. They can therefore run in either
 * order and more than once, and each call returns a new model. The two copies share the card
 * holder, company, address and transaction data but differ in which identifiers and extras they
 * carry.
 */
package stone.receipt.builder.cancellation

import android.graphics.Bitmap

import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.cancel.client.CancelClientReceipt
import br.com.selvetix.receiptgenerator.model.cancel.client.CancelClientTransaction
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentTransaction
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.ClientCard
import br.com.selvetix.receiptgenerator.model.common.ClientCompany
import br.com.selvetix.receiptgenerator.model.common.EstablishmentCompany
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

import java.util.Date

import stone.application.enums.TypeOfTransactionEnum
import stone.database.transaction.TransactionObject
import stone.user.UserModel

/**
 * amount, typeOfTransaction, device, transactionDate and the nullable companyLogo go to both
 * receipts as given. balance is used only by the client copy, and only for voucher transactions.
 */
internal class CancellationReceiptBuilder(
    private val transaction: TransactionObject,
    private val user: UserModel,
    private val amount: Int,
    private val typeOfTransaction: String,
    private val device: Device,
    private val transactionDate: Date,
    private val companyLogo: Bitmap?,
    private val balance: Int
) {

    /**
     * The establishment copy takes the brand from the name property of cardBrand rather than from
     * cardBrandName. Its orderId is always null, and only this copy carries the transaction's aid
     * and arcq. A null door number is printed as an empty string, and the state field is filled
     * from distric.
     */
    fun buildCancellationMerchantReceipt(): PrintTypeReceipt.CancelEstablishmentPrintReceipt =
        PrintTypeReceipt.CancelEstablishmentPrintReceipt(
            CancelEstablishmentReceipt(
                card = Card(
                    name = transaction.cardHolderName,
                    number = transaction.cardHolderNumber,
                    brand = transaction.cardBrand.name
                ),

                company = EstablishmentCompany(
                    name = user.merchantName,
                    taxIdentificationNumber = user.merchantDocumentNumber,
                    address = Address(
                        street = user.merchantAddress.street,
                        number = user.merchantAddress.doorNumber ?: "",
                        state = user.merchantAddress.distric,
                        city = user.merchantAddress.city
                    )
                ),

                transaction = CancelEstablishmentTransaction(
                    authorizationCode = transaction.authorizationCode,
                    totalAmount = amount,
                    typeName = typeOfTransaction,
                    orderId = null,
                    atk = transaction.acquirerTransactionKey
                ),

                device = device,

                date = transactionDate,

                logo = companyLogo,

                applicationIdentifier = transaction.aid,

                authorizationResponseCryptogram = transaction.arcq
            )
        )

    /**
     * The client copy uses the transaction's externalId as orderId and sets no aid or cryptogram.
     * balance appears only when the transaction type is VOUCHER. For example, a voucher
     * cancellation built with balance 1500 shows 1500, while a credit cancellation built with the
     * same argument shows null.
     */
    fun buildCancellationClientReceipt(): PrintTypeReceipt.CancelClientPrintReceipt =
        PrintTypeReceipt.CancelClientPrintReceipt(
            CancelClientReceipt(
                card = ClientCard(
                    name = transaction.cardHolderName,
                    number = transaction.cardHolderNumber,
                    brand = transaction.cardBrandName,
                    balance = if (transaction.typeOfTransaction == TypeOfTransactionEnum.VOUCHER) balance else null
                ),

                company = ClientCompany(
                    name = user.merchantName,
                    taxIdentificationNumber = user.merchantDocumentNumber,
                    address = Address(
                        street = user.merchantAddress.street,
                        number = user.merchantAddress.doorNumber ?: "",
                        state = user.merchantAddress.distric,
                        city = user.merchantAddress.city
                    )
                ),

                transaction = CancelClientTransaction(
                    authorizationCode = transaction.authorizationCode,
                    totalAmount = amount,
                    typeName = typeOfTransaction,
                    orderId = transaction.externalId,
                    atk = transaction.acquirerTransactionKey
                ),

                device = device,

                date = transactionDate,

                logo = companyLogo
            )
        )
}
