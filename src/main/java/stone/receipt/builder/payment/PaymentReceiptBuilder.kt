/*
 * Assembles the establishment and client payment receipt models from a stored transaction, the
 * merchant user and receipt details the caller has already worked out, such as installment text,
 * PIN approval and whether a signature is needed. The build methods read the constructor fields
 * without changing them, so they may run in any order and more than once. Each method picks one of
 * two transaction shapes by the same installment rule. The two copies then differ mainly in which
 * identifiers, cryptogram and card fields they expose.
 */
package stone.receipt.builder.payment

import android.graphics.Bitmap

import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCard
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCompany
import br.com.selvetix.receiptgenerator.model.payment.PaymentEstablishmentCompany
import br.com.selvetix.receiptgenerator.model.payment.client.PaymentClientReceipt
import br.com.selvetix.receiptgenerator.model.payment.client.PaymentClientTransaction
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentCard
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentTransaction
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

import java.util.Date

import stone.application.enums.TypeOfTransactionEnum
import stone.database.transaction.TransactionObject
import stone.user.UserModel

/**
 * cne, stoneCode, installmentText and arqc are nullable and are handed on unchanged.
 * installmentValue reaches a receipt only under the installment rule applied in both build
 * methods.
 */
internal class PaymentReceiptBuilder(
    private val transaction: TransactionObject,
    private val user: UserModel,
    private val amount: Int,
    private val typeOfTransaction: String,
    private val device: Device,
    private val transactionDate: Date,
    private val companyLogo: Bitmap?,
    private val balance: Int,
    private val cne: String?,
    private val stoneCode: String?,
    private val wasApprovedWithPin: Boolean,
    private val installmentText: String?,
    private val arqc: String?,
    private val isSignatureNeeded: Boolean,
    private var installmentValue: Int?
) {

    /**
     * The establishment copy puts appLabel and aid on the card and passes the supplied arqc as the
     * cryptogram. Its orderId is null, and isEnlarged and installmentDisclaimer are fixed at
     * false. The brand comes from cardBrandName, and a null door number becomes an empty string.
     */
    fun buildPaymentMerchantReceipt(): PrintTypeReceipt.PaymentEstablishmentPrintReceipt =
        PrintTypeReceipt.PaymentEstablishmentPrintReceipt(
            PaymentEstablishmentReceipt(
                card = PaymentEstablishmentCard(
                    name = transaction.cardHolderName,
                    number = transaction.cardHolderNumber,
                    brand = transaction.cardBrandName,
                    nameExtended = cne,
                    applicationIdentifier = transaction.aid,
                    applicationLabel = transaction.appLabel
                ),

                company = PaymentEstablishmentCompany(
                    name = user.merchantName,
                    taxIdentificationNumber = user.merchantDocumentNumber,
                    address = Address(
                        street = user.merchantAddress.street,
                        number = user.merchantAddress.doorNumber ?: "",
                        state = user.merchantAddress.distric,
                        city = user.merchantAddress.city
                    ),
                    stoneCode = stoneCode
                ),

                transaction = if (!transaction.instalmentTransaction.interest && !installmentText.isNullOrEmpty()) {
                    // This branch is taken when the installment carries no interest and
                    // installmentText is neither null nor empty. Only here is installmentValue
                    // passed on: interest false, text "3x" and value 3334 give a receipt value of
                    // 3334.
                    PaymentEstablishmentTransaction(
                        authorizationCode = transaction.authorizationCode,

                        totalAmount = amount,

                        typeName = typeOfTransaction,

                        approvedWithPassword = wasApprovedWithPin,

                        installmentText = installmentText,
                        installmentValue = installmentValue,

                        authorizationResponseCryptogram = arqc,

                        orderId = null,

                        atk = transaction.acquirerTransactionKey
                    )
                } else {
                    // This branch is reached when interest is true or installmentText is null or
                    // empty. It matches the branch above except that installmentValue is forced to
                    // null, so an empty text with value 3334 prints no value, while the text
                    // itself is still passed.
                    PaymentEstablishmentTransaction(
                        authorizationCode = transaction.authorizationCode,

                        totalAmount = amount,

                        typeName = typeOfTransaction,

                        approvedWithPassword = wasApprovedWithPin,

                        installmentText = installmentText,
                        installmentValue = null,

                        authorizationResponseCryptogram = arqc,

                        orderId = null,

                        atk = transaction.acquirerTransactionKey
                    )
                },

                device = device,

                date = transactionDate,

                useSignature = isSignatureNeeded,

                isEnlarged = false,

                logo = companyLogo,

                installmentDisclaimer = false
            )
        )

    /**
     * For the client copy, the authorization code is worked out once up front so that both
     * transaction branches below share it.
     */
    fun buildPaymentClientReceipt(): PrintTypeReceipt.PaymentClientPrintReceipt {
        // PIX and instant payments show no authorization code on the client receipt
        val autCode = if (transaction.typeOfTransaction in arrayOf(
                TypeOfTransactionEnum.PIX,
                TypeOfTransactionEnum.INSTANT_PAYMENT
            )
        ) "" else transaction.authorizationCode

        // Unlike the establishment copy, the cryptogram here is always null, orderId is the
        // externalId, and no appLabel or installmentDisclaimer is supplied, while nameExtended
        // still carries cne. balance appears only for VOUCHER, so a voucher built with balance
        // 1500 shows 1500 and any other type shows null.
        return PrintTypeReceipt.PaymentClientPrintReceipt(
            PaymentClientReceipt(
                card = PaymentClientCard(
                    name = transaction.cardHolderName,
                    number = transaction.cardHolderNumber,
                    brand = transaction.cardBrandName,
                    balance = if (transaction.typeOfTransaction == TypeOfTransactionEnum.VOUCHER) balance else null,
                    nameExtended = cne,
                    applicationIdentifier = transaction.aid
                ),

                company = PaymentClientCompany(
                    name = user.merchantName,
                    taxIdentificationNumber = user.merchantDocumentNumber,
                    address = Address(
                        street = user.merchantAddress.street,
                        number = user.merchantAddress.doorNumber ?: "",
                        state = user.merchantAddress.distric,
                        city = user.merchantAddress.city
                    ),
                    stoneCode = stoneCode
                ),

                transaction = if (!transaction.instalmentTransaction.interest && !installmentText.isNullOrEmpty()) {
                    // This uses the same installment rule as the establishment copy:
                    // installmentValue is kept only for interest-free installments with non-empty
                    // text.
                    PaymentClientTransaction(
                        authorizationCode = autCode,

                        totalAmount = amount,

                        typeName = typeOfTransaction,

                        approvedWithPassword = wasApprovedWithPin,

                        installmentText = installmentText,
                        installmentValue = installmentValue,

                        authorizationResponseCryptogram = null,

                        orderId = transaction.externalId,

                        atk = transaction.acquirerTransactionKey
                    )
                } else {
                    // In this fallback, installmentValue is null. autCode is still empty here for
                    // PIX and instant payments, and it is the transaction's authorization code
                    // otherwise.
                    PaymentClientTransaction(
                        authorizationCode = autCode,

                        totalAmount = amount,

                        typeName = typeOfTransaction,

                        approvedWithPassword = wasApprovedWithPin,

                        installmentText = installmentText,
                        installmentValue = null,

                        authorizationResponseCryptogram = null,

                        orderId = transaction.externalId,

                        atk = transaction.acquirerTransactionKey
                    )
                },

                device = device,

                date = transactionDate,

                useSignature = isSignatureNeeded,

                isEnlarged = false,

                logo = companyLogo
            )
        )
    }

}
