/*
 * Converts stored SDK transaction records, read from database cursors or held as TransactionObject
 * and InstantPaymentObject, into the data container's transaction command, sub-merchant, invoice
 * and receipt models. It also translates statuses in both directions between TransactionStatusEnum
 * and the container Status. Missing optional fields mostly become empty strings or fixed defaults
 * rather than nulls, so the container models get non-null values. The status mapping is lossy:
 * several SDK statuses collapse into one container status, so a round trip does not always return
 * the original value.
 */
package stone.utils.datacontainermapper

import android.database.Cursor
import android.graphics.Bitmap
import android.util.Base64
import br.com.calnolio.selvetix.datacontainer.api.invoice.Customer
import br.com.calnolio.selvetix.datacontainer.api.invoice.InstantPayment
import br.com.calnolio.selvetix.datacontainer.api.invoice.Invoice
import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.CardHolder
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType
import br.com.calnolio.selvetix.datacontainer.api.transaction.PaymentBusinessModel
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionCommand
import br.com.calnolio.selvetix.datacontainer.api.transaction.VoucherType
import br.com.calnolio.sdk.android.owl.domain.model.ReceiptData
import br.com.calnolio.sdk.android.owl.domain.model.ReceiptType
import java.io.ByteArrayOutputStream
import java.util.Date
import stone.application.enums.InstalmentTransactionEnum
import stone.application.enums.TransactionStatusEnum
import stone.database.transaction.InstantPaymentObject
import stone.database.transaction.TransactionObject
import stone.utils.BuilderUtil
import stone.utils.Stone
import stone.utils.card.CardVerificationFactory

val cursorToTransactionObject: (cursor: Cursor) -> TransactionObject =
    TransactionMapperCursorToTransactionObjectClosure

/**
 * The cursor must already be positioned on a row whose result set includes a transaction_id
 * column.
 */
val cursorToTransactionId: (cursor: Cursor) -> Int = { cursor: Cursor ->
    cursor.getInt(cursor.getColumnIndex("transaction_id"))
}

/**
 * A null bitmap gives null; otherwise the image is PNG-encoded, then Base64-encoded with NO_WRAP,
 * so the result is a single line with no line breaks.
 */
fun Bitmap?.toBase64(): String? {
    return this?.let {
        val byteArrayOutputStream = ByteArrayOutputStream()
        it.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }
}

fun TransactionObject.toTransactionCommand(): TransactionCommand {
    // orderId and signature are always empty and paymentBusinessModel is always FULL_ACQUIRER.
    // ONE_INSTALMENT is sent as an instalment count of 0, while any other plan sends its own
    // count, so three instalments give 3. Qualifiers are joined with semicolons, so ["A","B"]
    // becomes "A;B" and an empty list becomes "".
    return TransactionCommand(
        amount = this.amount ?: "0",
        itk = this.initiatorTransactionKey,
        orderId = "",
        isCaptured = this.isCapture,
        pINPadUsed = this.pinpadUsed ?: "",
        instalmentCount = if (this.instalmentTransaction == InstalmentTransactionEnum.ONE_INSTALMENT) 0 else this.instalmentTransaction.count,
        instalmentType = this.instalmentType?.let { it.toDataContainerInstalmentType() }
            ?: InstalmentType.NONE,
        arqc = this.arcq ?: "",
        dateTime = if (this.date.isNullOrEmpty() || this.time.isNullOrEmpty()) {
            // If either the date or the time is null or empty, the record has no usable timestamp,
            // so the moment of mapping is used instead.
            Date()
        } else {
            // Both parts are present here and are combined into a single Date by dateStringToDate.
            dateStringToDate(this.date, this.time)
        },
        transactionReference = this.transactionReference ?: "",
        paymentBusinessModel = PaymentBusinessModel.FULL_ACQUIRER,
        signature = "",
        card = Card(
            pan = this.cardHolderNumber ?: "",
            aid = this.aid ?: "",
            cvm = this.cvm ?: "",
            cardholderName = this.cardHolderName ?: "",
            cardholderNameExtended = this.cne ?: "",
            transactionType = this.typeOfTransactionEnum.toDataContainerTransactionType(),
            voucherType = VoucherType.None,
            appLabel = this.appLabel ?: "",
            brandId = this.cardBrandId,
            brandName = this.cardBrandName ?: "",
            accountBalance = this.balance ?: "",
            entryMode = this.entryMode?.let { it.toDataContainerEntryMode() } ?: Card.EntryMode.UNKNOWN,
            cardHolder = CardHolder(
                email = this.emailSent ?: ""
            ),
            serviceCode = this.serviceCode ?: ""
        ),
        status = this.transactionStatus?.toDataContainerStatus()
            ?: Status.UNKNOWN,
        stoneCode = this.userModel.stoneCode ?: "",
        subMerchantRegisteredIdentifier = this.subMerchantRegisteredIdentifier ?: "",
        qualifier = this.qualifiers.joinToString(";")
    )
}

fun TransactionObject.toDataContainerSubMerchantCommand(): SubMerchantCommand {
    // Only the zip code is filled, taken from subMerchantAddress; every other address part is left
    // empty.
    return SubMerchantCommand(
        parentStoneCode = this.userModel.stoneCode,
        taxIdentificationNumber = this.subMerchantTaxIdentificationNumber ?: "",
        registeredIdentifier = this.subMerchantRegisteredIdentifier ?: "",
        mcc = this.subMerchantCategoryCode ?: "",
        address = Address(
            city = "",
            number = "",
            zipCode = this.subMerchantAddress ?: "",
            state = "",
            neighborhood = "",
            complement = "",
            street = ""
        )
    )
}

fun TransactionObject.toReceiptData(receiptType: ReceiptType): ReceiptData {
    // The stored amount is an integer count of cents, and a non-numeric value makes toInt throw.
    // For example, "1050" becomes 1050.
    val amount = this.amount.toInt()
    // Dividing by 100.0 gives 10.5 for 1050. Because Double.toString is used later,
    // transactionValue reads "10.5", not "10.50".
    val amountValue = (amount / 100.0)
    // This verification decides both the "Aprovado com senha" approval text and whether the
    // receipt asks for a signature.
    val cardVerification = CardVerificationFactory.getCardVerificationInstance(this)
    val isSelveTix = Stone.getSelveTixDevice()
    // The serial is the SelveTix serial when running on that device, otherwise the pinpad used.
    // The per-instalment value is the amount divided by the instalment count, so 10.5 over 3 gives
    // "3.5". The card number keeps only its last 8 characters.
    return ReceiptData(
        subMerchantName = this.userModel.merchantName ?: "",
        subMerchantUf = this.userModel.merchantAddress.distric ?: "",
        subMerchantCity = this.userModel.merchantAddress.city ?: "",
        date = this.date ?: "",
        time = this.time ?: "",
        transactionType = BuilderUtil.getTypeOfTransaction(this.typeOfTransactionEnum),
        transactionValue = "$amountValue",
        cardBrand = this.cardBrand.name,
        cardHolderNumber = this.cardHolderNumber?.takeLast(8) ?: "",
        taxationIdentificationNumber = this.userModel.merchantDocumentNumber ?: "",
        taxationIdentificationType = this.userModel.merchantDocumentNumber?.let {
            // This is empty when the merchant has no document number or when
            // toTaxIdentificationType recognizes none.
            it.toTaxIdentificationType()?.name ?: ""
        } ?: "",
        serial = if (isSelveTix.isSelveTix) isSelveTix.selveTixSerialNumber else this.pinpadUsed,
        version = Stone.getSdkVersion() ?: "",
        cardHolderName = this.cardHolderName ?: "",
        autCode = this.authorizationCode ?: "N/A",
        transactionDetail = BuilderUtil.getTypeOfInstallment(this.instalmentTransaction) ?: "",
        transactionDetailValue = (amountValue / this.instalmentTransaction.count).toString(),
        currency = "R$",
        receiptLogoUrl = null,
        emailLogoUrl = null,
        receiptType = receiptType,
        stoneId = this.acquirerTransactionKey ?: "",
        appLabel = this.appLabel ?: "",
        approvalType = if (cardVerification.wasApprovedWithPin()) "Aprovado com senha" else "",
        isSignatureNeeded = cardVerification.isSignatureNeeded,
        signature = this.signature.toBase64(),
        aid = this.aid,
        arqc = this.arcq
    )
}

fun String.toSdkTransactionStatus(): TransactionStatusEnum {

    // Status.valueOf throws IllegalArgumentException for any string that is not exactly a Status
    // name. Because the when has no else branch, adding a Status value breaks compilation until it
    // is mapped here.
    return when (Status.valueOf(this)) {
        Status.APPROVED -> TransactionStatusEnum.APPROVED
        Status.DENIED -> TransactionStatusEnum.DECLINED
        Status.PENDING -> TransactionStatusEnum.PENDING
        Status.CANCELLED -> TransactionStatusEnum.CANCELLED
        Status.REVERSED -> TransactionStatusEnum.REVERSED
        Status.TECHNICAL_ERROR -> TransactionStatusEnum.TECHNICAL_ERROR
        // The stored PENDING_REVERSAL also holds WITH_ERROR (see the reverse mapping), so it is read
        // back as WITH_ERROR, which CancellationProvider still accepts.
        Status.PENDING_REVERSAL -> TransactionStatusEnum.WITH_ERROR
        Status.UNKNOWN -> TransactionStatusEnum.UNKNOWN
    }
}

fun TransactionStatusEnum.toDataContainerStatus(): Status {
    // Several values collapse: DECLINED and REJECTED both become DENIED, and DECLINED_BY_CARD,
    // WITH_ERROR and PENDING_REVERSAL all become PENDING_REVERSAL. For example, REJECTED stored as
    // DENIED is read back by toSdkTransactionStatus as DECLINED.
    return when (this) {
        TransactionStatusEnum.APPROVED -> Status.APPROVED
        TransactionStatusEnum.DECLINED -> Status.DENIED
        TransactionStatusEnum.DECLINED_BY_CARD -> Status.PENDING_REVERSAL
        TransactionStatusEnum.CANCELLED -> Status.CANCELLED
        TransactionStatusEnum.REJECTED -> Status.DENIED
        TransactionStatusEnum.TECHNICAL_ERROR -> Status.TECHNICAL_ERROR
        TransactionStatusEnum.WITH_ERROR -> Status.PENDING_REVERSAL
        TransactionStatusEnum.UNKNOWN -> Status.UNKNOWN
        TransactionStatusEnum.PENDING_REVERSAL -> Status.PENDING_REVERSAL
        TransactionStatusEnum.PENDING -> Status.PENDING
        TransactionStatusEnum.REVERSED -> Status.REVERSED
    }
}

fun String.toDataContainerStatus(): Status {
    // The string must be an exact TransactionStatusEnum name, or valueOf throws. For example,
    // "REJECTED" gives DENIED.
    return TransactionStatusEnum.valueOf(this).toDataContainerStatus()
}


/**
 * Any exception raised while resolving the column or reading it, such as a column missing from the
 * result set, is turned into null.
 */
fun Cursor.getIntOrNull(columnName: String): Int? = try {
    getInt(columnName)
} catch (e: Exception) {
    null
}

/**
 * Empty strings are folded into null along with failed reads, so callers have only one absence
 * value to check.
 */
fun Cursor.getStringOrNull(columnIndex: Int): String? = try {
    getString(columnIndex).let {
        if (it.isNullOrEmpty()) null else it
    }
} catch (e: Exception) {
    null
}

/**
 * This resolves the name with getColumnIndex, which returns -1 for an unknown column; whatever
 * getInt then does with that index is absorbed by getIntOrNull's catch.
 */
private fun Cursor.getInt(columnName: String): Int {
    return getInt(getColumnIndex(columnName))
}
fun InstantPaymentObject.toDataContainerDomain(): Invoice {
    // transactionId is widened to Long. instantPayment is null when the object has no data, while
    // a Customer is always built by copying the four account fields.
    return Invoice(
        paymentOrderId = this.paymentOrderId,
        transactionId = this.transactionId.toLong(),
        paymentType = this.paymentType,
        amount = this.amount,
        currency = this.currency,
        walletProviderId = this.walletProviderId,
        walletProviderName = this.walletProviderName,
        createdAt = this.createdAt,
        expiresAt = this.expiresAt,
        instantPayment = this.data?.let {
            InstantPayment(
                id = it.id,
                amount = it.amount,
                fee = it.fee,
                createdAt = it.createdAt,
                approvedAt = it.approvedAt,
                refusedAt = it.refusedAt
            )
        },
        customer = this.customer.let {
            Customer(
                accountholderName = it.accountholderName,
                accountholderNumber = it.accountholderNumber,
                walletProviderId = it.walletProviderId,
                walletProviderName = it.walletProviderName
            )
        }
    )
}
