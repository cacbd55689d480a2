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
 * Builds the merchant and client cancellation receipts from one transaction; amount and balance
 * are passed in cents rather than read from the transaction.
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
     * The merchant copy carries aid and arqc and leaves transactionId null, so the external id
     * appears only on the client copy.
     */
    fun buildCancellationMerchantReceipt(): PrintTypeReceipt.CancelEstablishmentPrintReceipt =
        PrintTypeReceipt.CancelEstablishmentPrintReceipt(
            CancelEstablishmentReceipt(
                card = Card(
                    cardHolderName = transaction.cardHolderName,
                    cardHolderNumber = transaction.cardHolderNumber,
                    cardBrand = transaction.cardBrand.name
                ),

                company = EstablishmentCompany(
                    brandingName = user.merchantName,
                    cnpj = user.merchantDocumentNumber,
                    address = Address(
                        street = user.merchantAddress.street,
                        streetNumber = user.merchantAddress.doorNumber ?: "",
                        district = user.merchantAddress.distric,
                        city = user.merchantAddress.city
                    )
                ),

                transaction = CancelEstablishmentTransaction(
                    authorizationCode = transaction.authorizationCode,
                    amountCents = amount,
                    typeOfTrx = typeOfTransaction,
                    transactionId = null,
                    sts = transaction.acquirerTransactionKey
                ),

                device = device,

                transactionDate = transactionDate,

                companyLogo = companyLogo,

                aid = transaction.aid,

                arqc = transaction.arcq
            )
        )

    /**
     * The client copy omits aid and arqc and prints the external transaction id instead.
     */
    fun buildCancellationClientReceipt(): PrintTypeReceipt.CancelClientPrintReceipt =
        PrintTypeReceipt.CancelClientPrintReceipt(
            CancelClientReceipt(
                card = ClientCard(
                    cardHolderName = transaction.cardHolderName,
                    cardHolderNumber = transaction.cardHolderNumber,
                    cardBrand = transaction.cardBrandName,
                    balance = if (transaction.typeOfTransaction == TypeOfTransactionEnum.VOUCHER) balance else null
                ),

                company = ClientCompany(
                    brandingName = user.merchantName,
                    cnpj = user.merchantDocumentNumber,
                    address = Address(
                        street = user.merchantAddress.street,
                        streetNumber = user.merchantAddress.doorNumber ?: "",
                        district = user.merchantAddress.distric,
                        city = user.merchantAddress.city
                    )
                ),

                transaction = CancelClientTransaction(
                    authorizationCode = transaction.authorizationCode,
                    amountCents = amount,
                    typeOfTrx = typeOfTransaction,
                    transactionId = transaction.externalId,
                    sts = transaction.acquirerTransactionKey
                ),

                device = device,

                transactionDate = transactionDate,

                companyLogo = companyLogo
            )
        )
}
