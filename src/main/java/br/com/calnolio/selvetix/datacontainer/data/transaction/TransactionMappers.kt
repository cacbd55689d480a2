/*
 * Maps stored transaction data, either a ContentValues set or a database Cursor row, into a
 * TransactionEntity that holds a nested CardEntity and CardHolderEntity. Both mappers read the
 * same column names and pass the raw card brand id and brand name through getBrandId and
 * getBrandName, so the two fields come out reconciled with cardBrandMap. checkAndFillCardBrand
 * applies the same reconciliation to a ContentValues set before it is stored. The emergency-aid
 * flag is the one column with a fallback: if it is absent, both paths read it as false.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

import android.content.ContentValues
import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.transaction.cardBrandMap

/**
 * Builds a TransactionEntity from a ContentValues set by reading every column into a local value,
 * then assembling the card first and the transaction around it.
 */
val contentValuesToTransactionEntityMapper: (ContentValues) -> TransactionEntity = { contentValues ->
    with(contentValues) {

        // The getAs* reads return null when a key is absent, so most entity fields may be null
        // here.
        val transactionId = getAsLong("transaction_id")
        val transactionAmount = getAsString("transaction_amount")
        val transactionItk = getAsString("transaction_itk")
        val transactionOrderId = getAsString("transaction_order_id")
        val transactionIsCaptured = getAsBoolean("transaction_is_captured")
        val transactionPinpadUsed = getAsString("transaction_pinpad_used")
        val instalmentCount = getAsInteger("transaction_instalment_count")
        val instalmentType = getAsString("transaction_instalment_type")
        val transactionArqc = getAsString("transaction_arqc")
        val transactionDateTime = getAsString("transaction_date_time")
        val transactionReference = getAsString("transaction_reference")
        val transactionPaymentBusinessModel =
            getAsString("transaction_payment_business_model")
        val transactionSignature = getAsString("transaction_signature")
        val transactionStoneCode = getAsString("transaction_stone_code")
        val transactionSubMerchantRegisteredIdentifier =
            getAsString("transaction_sub_merchant_registered_identifier")
        // Unlike the other flags, this one never ends up null, because an absent key becomes
        // false.
        val transactionIsEmergencyAid = getBooleanWithDefault("transaction_is_emergency_aid",false)
        val applicationId = getAsString("application_id")
        val status = getAsString("transaction_status")
        val qualifier = getAsString("transaction_qualifier")

        val cardPan = getAsString("transaction_card_pan")
        val cardAid = getAsString("transaction_card_aid")
        val cardCvm = getAsString("transaction_card_cvm")
        val cardholderName = getAsString("transaction_cardholder_name")
        val cardholderNameExtended = getAsString("transaction_cardholder_name_extended")
        val cardTransactionType = getAsString("transaction_card_transaction_type")
        val cardVoucherType = getAsString("transaction_card_voucher_type")
        val cardAppLabel = getAsString("transaction_card_app_label")
        // The raw brand id and brand name are kept separate here so that the normalizers below can
        // repair each one using the other.
        val cardBrandId = getAsInteger("transaction_card_brand")
        val cardBrandName = getAsString("transaction_card_brand_name")
        val cardAccountBalance = getAsString("transaction_card_account_balance")
        val cardEntryMode = getAsString("transaction_card_entry_mode")
        val cardCardHolderEmail = getAsString("transaction_cardholder_email")
        // The card holder is built from the email column alone.
        val cardCardHolder = CardHolderEntity(cardCardHolderEmail)
        val cardServiceCode = getAsString("transaction_card_service_code")

        // brandId and brandName are each computed from the same raw id and name pair, so neither
        // one depends on the other's corrected result.
        val cardEntity = CardEntity(
            pan = cardPan,
            aid = cardAid,
            cvm = cardCvm,
            cardholderName = cardholderName,
            cardholderNameExtended = cardholderNameExtended,
            transactionType = cardTransactionType,
            voucherType = cardVoucherType,
            appLabel = cardAppLabel,
            brandId = getBrandId(cardBrandId, cardBrandName),
            brandName = getBrandName(cardBrandId, cardBrandName),
            accountBalance = cardAccountBalance,
            entryMode = cardEntryMode,
            cardHolder = cardCardHolder,
            serviceCode = cardServiceCode
        )

        TransactionEntity(
            id = transactionId,
            amount = transactionAmount,
            itk = transactionItk,
            orderId = transactionOrderId,
            isCaptured = transactionIsCaptured,
            pinpadUsed =transactionPinpadUsed,
            instalmentCount =instalmentCount,
            instalmentType = instalmentType,
            arqc = transactionArqc,
            dateTime = transactionDateTime,
            transactionReference = transactionReference,
            paymentBusinessModel = transactionPaymentBusinessModel,
            signature = transactionSignature,
            stoneCode = transactionStoneCode,
            subMerchantRegisteredIdentifier = transactionSubMerchantRegisteredIdentifier,
            isEmergencyAid = transactionIsEmergencyAid,
            appIdentification = applicationId,
            status = status,
            qualifier = qualifier,
            card = cardEntity)
    }
}

/**
 * Returns the stored Boolean, or defaultValue when getAsBoolean gives null, for example when the
 * key is absent.
 */
fun ContentValues.getBooleanWithDefault(columnName: String, defaultValue: Boolean): Boolean {
    return this.getAsBoolean(columnName) ?: defaultValue
}

/**
 * Reads only the row the Cursor is currently on, so the caller must move the cursor to a valid row
 * before invoking it.
 */
val cursorToTransactionMapper: (Cursor) -> TransactionEntity = { cursor ->
    with(cursor) {
        // isCaptured is stored as an integer, and only the value 1 counts as true. The
        // emergency-aid flag goes through Cursor.getBooleanWithDefault so that a table without
        // that column still maps.
        TransactionEntity(
            id = getLong(getColumnIndex("transaction_id")),
            amount = getString(getColumnIndex("transaction_amount")),
            itk = getString(getColumnIndex("transaction_itk")),
            orderId = getString(getColumnIndex("transaction_order_id")),
            isCaptured = getInt(getColumnIndex("transaction_is_captured")) == 1,
            pinpadUsed = getString(getColumnIndex("transaction_pinpad_used")),
            instalmentCount = getInt(getColumnIndex("transaction_instalment_count")),
            instalmentType = getString(getColumnIndex("transaction_instalment_type")),
            arqc = getString(getColumnIndex("transaction_arqc")),
            dateTime = getString(getColumnIndex("transaction_date_time")),
            transactionReference = getString(getColumnIndex("transaction_reference")),
            paymentBusinessModel = getString(getColumnIndex("transaction_payment_business_model")),
            signature = getString(getColumnIndex("transaction_signature")),
            stoneCode = getString(getColumnIndex("transaction_stone_code")),
            subMerchantRegisteredIdentifier =
            getString(getColumnIndex("transaction_sub_merchant_registered_identifier")),
            isEmergencyAid = getBooleanWithDefault("transaction_is_emergency_aid",false),
            appIdentification = getString(getColumnIndex("application_id")),
            status = getString(getColumnIndex("transaction_status")),
            qualifier = getString(getColumnIndex("transaction_qualifier")),
            card = CardEntity(
                pan = getString(getColumnIndex("transaction_card_pan")),
                aid = getString(getColumnIndex("transaction_card_aid")),
                cvm = getString(getColumnIndex("transaction_card_cvm")),
                cardholderName = getString(getColumnIndex("transaction_cardholder_name")),
                cardholderNameExtended = getString(getColumnIndex("transaction_cardholder_name_extended")),
                transactionType = getString(getColumnIndex("transaction_card_transaction_type")),
                voucherType = getString(getColumnIndex("transaction_card_voucher_type")),
                appLabel = getString(getColumnIndex("transaction_card_app_label")),
                brandId = getBrandId(getInt(getColumnIndex("transaction_card_brand")),getString(getColumnIndex("transaction_card_brand_name"))),
                brandName = getBrandName(getInt(getColumnIndex("transaction_card_brand")),getString(getColumnIndex("transaction_card_brand_name"))),
                accountBalance = getString(getColumnIndex("transaction_card_account_balance")),
                entryMode = getString(getColumnIndex("transaction_card_entry_mode")),
                cardHolder = CardHolderEntity(getString(getColumnIndex("transaction_cardholder_email"))),
                serviceCode = getString(getColumnIndex("transaction_card_service_code"))
            )
        )
    }
}

/**
 * Treats a column that is missing from the cursor as defaultValue. A present column gives true
 * only when it holds 1, so 0 or 2 both give false.
 */
fun Cursor.getBooleanWithDefault(columnName: String, defaultValue: Boolean): Boolean {
    return try {
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column name, and
        // the catch below turns that into the default.
        val columnIndex = getColumnIndexOrThrow(columnName)
        getInt(columnIndex) == 1
    } catch (e: IllegalArgumentException) {
        defaultValue
    }
}

// A missing brand id (0) is looked up from the brand name, unless the name is "OUTROS".
fun getBrandId(brandId: Int, brandName: String?): Int {
    // With id 0 and name "X", this returns the first key whose value in cardBrandMap equals "X",
    // or 0 if no entry has that value. A non-zero id, or the name "OUTROS", is returned unchanged.
    return when {
        brandId == 0 && brandName != "OUTROS" ->
            cardBrandMap
                .filter { it.value == brandName }
                .keys
                .firstOrNull() ?: 0
        else -> brandId
    }
}

// A generic "OUTROS" name is replaced by the name known for the brand id, if any.
fun getBrandName(brandId: Int, brandName: String?): String {
    // The "OUTROS" case comes first so that a known id can replace the generic name. With id 0,
    // "OUTROS" falls to the last branch and stays "OUTROS".
    return when {
        brandName == "OUTROS" && brandId != 0 -> cardBrandMap[brandId] ?: "OUTROS"
        // A null name becomes "OUTROS", so the result is never null.
        brandName == null -> "OUTROS"
        else -> brandName
    }
}

/**
 * Normalizes the brand columns in place and returns the same ContentValues instance for chaining.
 */
fun ContentValues.checkAndFillCardBrand() : ContentValues {
    // Both originals are read before any put, so the new name is derived from the original id
    // rather than the corrected one.
    val brandId = this.getAsInteger("transaction_card_brand")
    val brandName = this.getAsString("transaction_card_brand_name")
    // When the brand id key is absent, nothing is changed, and even a null brand name is left as
    // it is.
    if(brandId != null) {
        this.put("transaction_card_brand", getBrandId(brandId, brandName))
        this.put("transaction_card_brand_name", getBrandName(brandId, brandName))
    }
    return this
}
