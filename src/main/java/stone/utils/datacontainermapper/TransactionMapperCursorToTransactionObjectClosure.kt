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
 * Maps one cursor row, at its current position, to a TransactionObject. Every column named here is
 * expected in the query projection: getColumnIndex returns -1 for a missing one, and reading index
 * -1 does not yield null.
 */
internal object TransactionMapperCursorToTransactionObjectClosure : Function1<Cursor, TransactionObject> {

    override fun invoke(cursor: Cursor): TransactionObject {
        val transactionDateTime = cursor.getString(cursor.getColumnIndex("transaction_date_time"))
        // The date/time column is read without a null check, and the date and time strings are
        // both derived from it, so a row without it cannot be mapped.
        val transactionDate = transactionDateTime.toDate()

        // Null when the column is null. An unrecognised type string throws from
        // toSdkTransactionType, so the whole row fails rather than mapping to a default.
        val transactionTypeContainerEnum =
            getStringOrNull(cursor, cursor.getColumnIndex("transaction_card_transaction_type"))
                ?.toSdkTransactionType()

        return TransactionObject().also {
            it.idFromBase =
                cursor.getInt(cursor.getColumnIndex("transaction_id"))
            it.amount =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_amount"))
            it.emailSent =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_cardholder_email"))
            it.timeToPassTransaction = ""
            it.initiatorTransactionKey =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_itk"))
            it.acquirerTransactionKey =
                if (transactionTypeContainerEnum == TypeOfTransactionEnum.INSTANT_PAYMENT)
                    getStringOrNull(cursor, cursor.getColumnIndex("invoice_payment_order_id"))
                else
                    getStringOrNull(cursor, cursor.getColumnIndex("authorization_atk"))
            it.cardHolderName =
                if (transactionTypeContainerEnum == TypeOfTransactionEnum.INSTANT_PAYMENT)
                    getStringOrNull(cursor, cursor.getColumnIndex("customer_accountholder_name"))
                else
                    getStringOrNull(cursor, cursor.getColumnIndex("transaction_cardholder_name"))
            it.cardHolderNumber =
                if (transactionTypeContainerEnum == TypeOfTransactionEnum.INSTANT_PAYMENT)
                    getStringOrNull(cursor, cursor.getColumnIndex("customer_accountholder_number"))
                else
                    getStringOrNull(cursor, cursor.getColumnIndex("transaction_card_pan"))
            it.date = transactionDate.dateToDateString()
            it.time = transactionDate.dateToTimeString()
            it.aid = getStringOrNull(cursor, cursor.getColumnIndex("transaction_card_aid"))
            it.arcq = getStringOrNull(cursor, cursor.getColumnIndex("transaction_arqc"))
            it.authorizationCode =
                getStringOrNull(cursor, cursor.getColumnIndex("authorization_code"))
            it.iccRelatedData = ""
            it.transactionReference =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_reference"))
            it.actionCode = ""
            it.commandActionCode = ""
            it.pinpadUsed =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_pinpad_used"))
            it.saleAffiliationKey =
                getStringOrNull(cursor, cursor.getColumnIndex("merchant_sak"))
            it.cne = getStringOrNull(
                cursor, cursor.getColumnIndex("transaction_cardholder_name_extended")
            )
            it.cvm = getStringOrNull(cursor, cursor.getColumnIndex("transaction_card_cvm"))
            it.balance =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_card_account_balance"))
            it.serviceCode =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_card_service_code"))
            it.subMerchantCategoryCode =
                getStringOrNull(cursor, cursor.getColumnIndex("sub_merchant_mcc"))
            it.entryMode =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_card_entry_mode"))?.toSdkEntryMode()
            it.cardBrand =
                cursor.getInt(cursor.getColumnIndex("transaction_card_brand")).toSdkCardBrand()
            it.cardBrandName = if (transactionTypeContainerEnum == TypeOfTransactionEnum.INSTANT_PAYMENT) {
                getStringOrNull(cursor, cursor.getColumnIndex("customer_wallet_provider_name"))
            } else {
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_card_brand_name"))
                    ?: cursor.getInt(cursor.getColumnIndex("transaction_card_brand")).toSdkCardBrand().name
            }
            // The raw numeric brand is kept alongside the mapped cardBrand, so a value with no SDK
            // mapping is still available.
            it.cardBrandId =
                cursor.getInt(cursor.getColumnIndex("transaction_card_brand"))

            // The instalment type is read with getString here, so a null is passed through as is.
            // The same column is read below through getStringOrNull for instalmentType.
            it.instalmentTransaction =
                parseToSdkInstalmentTransaction(
                    cursor.getString(cursor.getColumnIndex("transaction_instalment_type")),
                    cursor.getInt(cursor.getColumnIndex("transaction_instalment_count"))
                )
            it.transactionStatus =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_status"))?.toSdkTransactionStatus()
            it.instalmentType =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_instalment_type"))?.toSdkInstalmentType()
            // The invoice payment type is compared case-insensitively against PIX and overrides
            // the stored transaction type. Any other value, or null, keeps
            // transactionTypeContainerEnum, which may itself be null.
            it.typeOfTransaction = if (getStringOrNull(
                    cursor,
                    cursor.getColumnIndex("invoice_payment_type")
                )?.uppercase(Locale.ROOT) == TypeOfTransactionEnum.PIX.name
            ) {
                TypeOfTransactionEnum.PIX
            } else {
                transactionTypeContainerEnum
            }
            it.signature = null
            it.cancellationDate =
                getStringOrNull(cursor, cursor.getColumnIndex("cancellation_date_time"))?.toDate()
            // Any positive stored value counts as captured. Zero and negative values do not.
            it.capture =
                cursor.getInt(cursor.getColumnIndex("transaction_is_captured")) > 0
            it.shortName =
                getStringOrNull(cursor, cursor.getColumnIndex("merchant_short_name"))
            it.subMerchantAddress =
                getStringOrNull(cursor, cursor.getColumnIndex("sub_merchant_complement"))
            it.userModel = UserModel().also { userModel ->
                userModel.merchantName =
                    getStringOrNull(cursor, cursor.getColumnIndex("merchant_display_name"))
                userModel.saleAffiliationKey =
                    getStringOrNull(cursor, cursor.getColumnIndex("merchant_sak"))
                userModel.affiliationKey =
                    getStringOrNull(cursor, cursor.getColumnIndex("merchant_affiliation_key"))
                userModel.merchantDocumentNumber =
                    getStringOrNull(cursor, cursor.getColumnIndex("merchant_tax_identification_number"))
                // The password is a fixed literal and is never read from the row.
                userModel.merchantPassword = "1234"
                userModel.stoneCode =
                    getStringOrNull(cursor, cursor.getColumnIndex("merchant_stone_code"))
                userModel.merchantAddress = Address().apply {
                    this.street = getStringOrNull(cursor, cursor.getColumnIndex("merchant_street"))
                    this.city = getStringOrNull(cursor, cursor.getColumnIndex("merchant_city"))
                    // The state column fills the field named distric.
                    this.distric = getStringOrNull(cursor, cursor.getColumnIndex("merchant_state"))
                    this.doorNumber = getStringOrNull(cursor, cursor.getColumnIndex("merchant_number"))
                    this.neighborhood = getStringOrNull(cursor, cursor.getColumnIndex("merchant_neighborhood"))
                }
                // The device fields describe the device running this mapping, not the device that
                // made the transaction.
                userModel.userPhone.merchantAndroidVersion = Build.VERSION.RELEASE
                userModel.userPhone.merchantPhoneFactory = Build.MANUFACTURER
                userModel.userPhone.merchantPhoneModel = Build.MODEL
            }
            it.cvv = ""
            it.fallbackTransaction = false
            it.subMerchantCity =
                getStringOrNull(cursor, cursor.getColumnIndex("sub_merchant_city"))
            it.subMerchantTaxIdentificationNumber =
                getStringOrNull(cursor, cursor.getColumnIndex("sub_merchant_tax_identification_number"))
            it.subMerchantRegisteredIdentifier =
                getStringOrNull(cursor, cursor.getColumnIndex("sub_merchant_registered_identifier"))
            it.subMerchantPostalAddress =
                getStringOrNull(cursor, cursor.getColumnIndex("sub_merchant_zip_code"))
            it.appLabel =
                getStringOrNull(cursor, cursor.getColumnIndex("transaction_card_app_label"))
            it.transAppSelectedInfo = null
            it.cardExpireDate = ""
            it.cardSequenceNumber = ""
            // Any stored entry is passed to addQualifier, including an empty entry left by a
            // leading, trailing or doubled semicolon.
            it.externalId = ""
            // Qualifiers are stored as a semicolon-separated list
            getStringOrNull(cursor, cursor.getColumnIndex("transaction_qualifier"))
                ?.split(";")
                ?.forEach { qualifierId -> it.addQualifier(qualifierId) }
        }
    }
}
