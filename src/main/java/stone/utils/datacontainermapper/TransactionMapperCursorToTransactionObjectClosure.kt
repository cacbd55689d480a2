/*
 * Turns the current row of a joined transaction query into a TransactionObject with its nested
 * UserModel and Address, reading each column by name. The card transaction type is resolved first
 * because it decides, for instant payments, whether the acquirer key, holder name, holder number
 * and brand name come from the invoice and customer columns or from the authorization and card
 * columns. Fields with no column are set to empty strings, false or null, and the phone fields
 * come from the running device's Build values.
 */
package stone.utils.datacontainermapper

import android.database.Cursor
import android.os.Build
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import stone.application.enums.TypeOfTransactionEnum
import stone.database.transaction.TransactionObject
import stone.user.Address
import stone.user.UserModel
import java.util.Locale

/**
 * As a stateless Function1 singleton, it can be passed wherever a (Cursor) -> TransactionObject
 * mapping is expected, such as a per-row cursor iteration.
 */
internal object TransactionMapperCursorToTransactionObjectClosure : Function1<Cursor, TransactionObject> {

    /**
     * The cursor must already sit on a row and expose every column named below; only the current
     * row is read and the cursor is never moved.
     */
    override fun invoke(cursor: Cursor): TransactionObject {
        // Read with getString rather than getStringOrNull, so this column is expected to hold a
        // value; the one parsed date feeds both the date and the time fields.
        val transactionDateTime = cursor.getString(cursor.getColumnIndex("transaction_date_time"))
        val transactionDate = transactionDateTime.toDate()

        // Null when the column is null; any value other than the CREDIT, DEBIT, VOUCHER or
        // INSTANT_PAYMENT names makes toSdkTransactionType throw, so the whole row fails to map.
        val transactionTypeContainerEnum =
            cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_transaction_type"))
                ?.toSdkTransactionType()

        return TransactionObject().also {
            it.idFromBase =
                cursor.getInt(cursor.getColumnIndex("transaction_id"))
            it.amount =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_amount"))
            it.emailSent =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_cardholder_email"))
            it.timeToPassTransaction = ""
            it.initiatorTransactionKey =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_itk"))
            // For INSTANT_PAYMENT the invoice payment order id fills the acquirer key; every other
            // type, including null, uses the authorization_atk column.
            it.acquirerTransactionKey =
                if (transactionTypeContainerEnum == TypeOfTransactionEnum.INSTANT_PAYMENT)
                    cursor.getStringOrNull(cursor.getColumnIndex("invoice_payment_order_id"))
                else
                    cursor.getStringOrNull(cursor.getColumnIndex("authorization_atk"))
            it.cardHolderName =
                if (transactionTypeContainerEnum == TypeOfTransactionEnum.INSTANT_PAYMENT)
                    cursor.getStringOrNull(cursor.getColumnIndex("customer_accountholder_name"))
                else
                    cursor.getStringOrNull(cursor.getColumnIndex("transaction_cardholder_name"))
            it.cardHolderNumber =
                if (transactionTypeContainerEnum == TypeOfTransactionEnum.INSTANT_PAYMENT)
                    cursor.getStringOrNull(cursor.getColumnIndex("customer_accountholder_number"))
                else
                    cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_pan"))
            // Both fields come from the same parsed transactionDate, so date and time describe one
            // instant.
            it.date = dateToDateString(transactionDate)
            it.time = dateToTimeString(transactionDate)
            it.aid = cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_aid"))
            it.arcq = cursor.getStringOrNull(cursor.getColumnIndex("transaction_arqc"))
            it.authorizationCode =
                cursor.getStringOrNull(cursor.getColumnIndex("authorization_code"))
            it.iccRelatedData = ""
            it.transactionReference =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_reference"))
            it.actionCode = ""
            it.commandActionCode = ""
            it.pinpadUsed =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_pinpad_used"))
            it.saleAffiliationKey =
                cursor.getStringOrNull(cursor.getColumnIndex("merchant_sak"))
            it.cne = cursor.getStringOrNull(
                cursor.getColumnIndex("transaction_cardholder_name_extended")
            )
            it.cvm = cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_cvm"))
            it.balance =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_account_balance"))
            it.serviceCode =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_service_code"))
            it.subMerchantCategoryCode =
                cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_mcc"))
            it.entryMode =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_entry_mode"))?.toSdkEntryMode()
            // The brand number is read three times: mapped to an enum here, used as a name
            // fallback below and kept raw in cardBrandId.
            it.cardBrand =
                cursor.getInt(cursor.getColumnIndex("transaction_card_brand")).toSdkCardBrand()
            // Instant payments take the wallet provider name, which may stay null; card payments
            // prefer the stored brand name and fall back to the enum name of the mapped brand when
            // that column is null.
            it.cardBrandName = if (transactionTypeContainerEnum == TypeOfTransactionEnum.INSTANT_PAYMENT) {
                cursor.getStringOrNull(cursor.getColumnIndex("customer_wallet_provider_name"))
            } else {
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_brand_name"))
                    ?: cursor.getInt(cursor.getColumnIndex("transaction_card_brand")).toSdkCardBrand().name
            }
            it.cardBrandId =
                cursor.getInt(cursor.getColumnIndex("transaction_card_brand"))

            // The instalment type is read without the null-tolerant getter and paired with the
            // count; the same column is mapped again below into instalmentType.
            it.instalmentTransaction =
                parseToSdkInstalmentTransaction(
                    cursor.getString(cursor.getColumnIndex("transaction_instalment_type")),
                    cursor.getInt(cursor.getColumnIndex("transaction_instalment_count"))
                )
            it.transactionStatus =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_status"))?.toSdkTransactionStatus()
            it.instalmentType =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_instalment_type"))?.toSdkInstalmentType()
            // PIX is only ever set here, since toSdkTransactionType never returns it: an
            // invoice_payment_type of "pix" uppercases with Locale.ROOT to "PIX" and wins, while
            // any other value, or null, keeps the card transaction type, which may itself be null.
            // Locale.ROOT keeps the uppercase result independent of the device language.
            it.typeOfTransaction = if (cursor.getStringOrNull(
                    cursor.getColumnIndex("invoice_payment_type")
                )?.uppercase(Locale.ROOT) == TypeOfTransactionEnum.PIX.name
            ) {
                TypeOfTransactionEnum.PIX
            } else {
                transactionTypeContainerEnum
            }
            it.signature = null
            it.cancellationDate =
                cursor.getStringOrNull(cursor.getColumnIndex("cancellation_date_time"))?.toDate()
            // Any positive stored value counts as captured; zero and negatives do not.
            it.isCapture =
                cursor.getInt(cursor.getColumnIndex("transaction_is_captured")) > 0
            it.shortName =
                cursor.getStringOrNull(cursor.getColumnIndex("merchant_short_name"))
            it.subMerchantAddress =
                cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_complement"))
            // The merchant is rebuilt from the merchant_* columns of the same row; merchant_sak is
            // read a second time so the user model and the transaction carry the same sale
            // affiliation key.
            it.userModel = UserModel().also { userModel ->
                userModel.merchantName =
                    cursor.getStringOrNull(cursor.getColumnIndex("merchant_display_name"))
                userModel.saleAffiliationKey =
                    cursor.getStringOrNull(cursor.getColumnIndex("merchant_sak"))
                userModel.affiliationKey =
                    cursor.getStringOrNull(cursor.getColumnIndex("merchant_affiliation_key"))
                userModel.merchantDocumentNumber =
                    cursor.getStringOrNull(cursor.getColumnIndex("merchant_tax_identification_number"))
                userModel.merchantPassword = "1234"
                userModel.stoneCode =
                    cursor.getStringOrNull(cursor.getColumnIndex("merchant_stone_code"))
                userModel.merchantAddress = Address().apply {
                    this.street = cursor.getStringOrNull(cursor.getColumnIndex("merchant_street"))
                    this.city = cursor.getStringOrNull(cursor.getColumnIndex("merchant_city"))
                    this.distric = cursor.getStringOrNull(cursor.getColumnIndex("merchant_state"))
                    this.doorNumber = cursor.getStringOrNull(cursor.getColumnIndex("merchant_number"))
                    this.neighborhood = cursor.getStringOrNull(cursor.getColumnIndex("merchant_neighborhood"))
                }
                // These values describe the device running the mapper at read time, not one stored
                // with the transaction.
                userModel.userPhone.merchantAndroidVersion = Build.VERSION.RELEASE
                userModel.userPhone.merchantPhoneFactory = Build.MANUFACTURER
                userModel.userPhone.merchantPhoneModel = Build.MODEL
            }
            it.cvv = ""
            it.isFallbackTransaction = false
            it.subMerchantCity =
                cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_city"))
            it.subMerchantTaxIdentificationNumber =
                cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_tax_identification_number"))
            it.subMerchantRegisteredIdentifier =
                cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_registered_identifier"))
            it.subMerchantPostalAddress =
                cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_zip_code"))
            it.appLabel =
                cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_app_label"))
            it.transAppSelectedInfo = null
            it.cardExpireDate = ""
            it.cardSequenceNumber = ""
            it.externalId = ""
            // Qualifiers are stored as a semicolon-separated list
            cursor.getStringOrNull(cursor.getColumnIndex("transaction_qualifier"))
                ?.split(";")
                ?.forEach { qualifierId -> it.addQualifier(qualifierId) }
        }
    }
}
