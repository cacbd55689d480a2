/*
 * Flattens a TransactionCommand, with its nested card and cardholder, into one ContentValues row
 * keyed by transaction_* column names. Booleans are stored as 1 or 0, enums as their constant
 * names, and the date as the string from the shared format() helper. A null status, a null
 * sub-merchant identifier and a null or empty qualifier leave their keys out instead of storing
 * null. TransactionMappersTransactionQueryMapperClosure reads back these same column names, so any
 * rename here must be matched there.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction.resolver

import android.content.ContentValues

import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionCommand

internal object TransactionMappersTransactionCommandMapperClosure : (TransactionCommand) -> ContentValues {
    override fun invoke(transactionCommand: TransactionCommand): ContentValues {
        return ContentValues().apply {
            put("transaction_amount", transactionCommand.amount)
            put("transaction_itk", transactionCommand.itk)
            put("transaction_order_id", transactionCommand.orderId)
            // Written as 1 or 0 so the query mapper's getInt(...) > 0 check turns it back into the
            // same Boolean.
            put("transaction_is_captured", if (transactionCommand.isCaptured) 1 else 0)
            put("transaction_pinpad_used", transactionCommand.pINPadUsed)
            put("transaction_instalment_count", transactionCommand.instalmentCount)
            // Only the enum constant's name is stored, and the query mapper restores it with
            // valueOf. Renaming a constant would make rows that are already stored fail to map.
            put("transaction_instalment_type", transactionCommand.instalmentType.name)
            put("transaction_arqc", transactionCommand.arqc)
            // The date is turned into text by format(). The query mapper parses it back with
            // toDate(), so the two helpers must agree on the layout.
            put("transaction_date_time", transactionCommand.dateTime.format())
            put("transaction_reference", transactionCommand.transactionReference)
            put("transaction_payment_business_model", transactionCommand.paymentBusinessModel.name)
            put("transaction_signature", transactionCommand.signature)
            // When status is null, the key is left out of the ContentValues rather than put with a
            // null value.
            transactionCommand.status?.let { put("transaction_status", it.name) }
            put("transaction_stone_code", transactionCommand.stoneCode)
            // Written only when present, like status, so a null identifier adds no key.
            transactionCommand.subMerchantRegisteredIdentifier?.let {
                put("transaction_sub_merchant_registered_identifier", it)
            }
            put("transaction_is_emergency_aid", if (transactionCommand.isEmergencyAid) 1 else 0)

            put("transaction_card_pan", transactionCommand.card.pan)
            put("transaction_card_aid", transactionCommand.card.aid)
            put("transaction_card_cvm", transactionCommand.card.cvm)
            put("transaction_cardholder_name", transactionCommand.card.cardholderName)
            put("transaction_cardholder_name_extended", transactionCommand.card.cardholderNameExtended)
            put("transaction_card_transaction_type", transactionCommand.card.transactionType.name)
            put("transaction_card_voucher_type", transactionCommand.card.voucherType.name)
            put("transaction_card_app_label", transactionCommand.card.appLabel)
            // brandId goes into the transaction_card_brand column, which the query mapper reads
            // back with getInt.
            put("transaction_card_brand", transactionCommand.card.brandId)
            put("transaction_card_brand_name", transactionCommand.card.brandName)
            put("transaction_card_account_balance", transactionCommand.card.accountBalance)
            put("transaction_card_entry_mode", transactionCommand.card.entryMode.name)
            put("transaction_card_service_code", transactionCommand.card.serviceCode)
            // Both a null and an empty qualifier skip the key. The query mapper also turns a blank
            // stored qualifier into null.
            if (!transactionCommand.qualifier.isNullOrEmpty()) {
                put("transaction_qualifier", transactionCommand.qualifier)
            }
            // The email comes from the nested cardHolder object inside card, not from the command
            // itself.
            put("transaction_cardholder_email", transactionCommand.card.cardHolder.email)
        }
    }
}
