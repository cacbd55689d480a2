/*
 * Rebuilds a TransactionQuery from the row the Cursor currently points at, reversing what
 * TransactionMappersTransactionCommandMapperClosure writes. Each value is found by column name
 * through getColumnIndex. Enum columns are restored with valueOf from their stored names, integer
 * flags become Booleans through a > 0 test, and the date text is parsed with toDate(). CardHolder
 * and Card are built first and then nested into the result. The cursor is never moved or closed
 * here, so the caller must position it on a row before invoking this mapper and must close it
 * afterwards. The row must also carry transaction_id and application_id, which the command mapper
 * does not write.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction.resolver

import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.CardHolder
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType
import br.com.calnolio.selvetix.datacontainer.api.transaction.PaymentBusinessModel
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType
import br.com.calnolio.selvetix.datacontainer.api.transaction.VoucherType

internal object TransactionMappersTransactionQueryMapperClosure : (Cursor) -> TransactionQuery {
    override fun invoke(cursor: Cursor): TransactionQuery {
        val cardHolder = CardHolder(
            email = cursor.getString(cursor.getColumnIndex("transaction_cardholder_email"))
        )
        // valueOf needs the exact constant name stored by the command mapper. Any other text
        // throws IllegalArgumentException, and that exception is not caught here.
        val paymentBusinessModel = PaymentBusinessModel.valueOf(
            cursor.getString(cursor.getColumnIndex("transaction_payment_business_model"))
        )
        val transactionType = TransactionType.valueOf(
            cursor.getString(cursor.getColumnIndex("transaction_card_transaction_type"))
        )
        val voucherType = VoucherType.valueOf(
            cursor.getString(cursor.getColumnIndex("transaction_card_voucher_type"))
        )
        val instalmentType = InstalmentType.valueOf(
            cursor.getString(cursor.getColumnIndex("transaction_instalment_type"))
        )
        // Status is restored by name in the same way as the other enum columns.
        val status = Status.valueOf(
            cursor.getString(cursor.getColumnIndex("transaction_status"))
        )
        val entryMode = Card.EntryMode.valueOf(
            cursor.getString(cursor.getColumnIndex("transaction_card_entry_mode"))
        )
        val pan = cursor.getString(cursor.getColumnIndex("transaction_card_pan"))
        val aid = cursor.getString(cursor.getColumnIndex("transaction_card_aid"))
        val cvm = cursor.getString(cursor.getColumnIndex("transaction_card_cvm"))
        val appLabel = cursor.getString(cursor.getColumnIndex("transaction_card_app_label"))
        val cardholderName = cursor.getString(cursor.getColumnIndex("transaction_cardholder_name"))
        val accountBalance = cursor.getString(cursor.getColumnIndex("transaction_card_account_balance"))
        val cardholderNameExtended = cursor.getString(cursor.getColumnIndex("transaction_cardholder_name_extended"))
        val serviceCode = cursor.getString(cursor.getColumnIndex("transaction_card_service_code"))
        // The brand is read as an Int, matching brandId. The brand name is kept in a separate text
        // column.
        val brandId = cursor.getInt(cursor.getColumnIndex("transaction_card_brand"))
        val brandName = cursor.getString(cursor.getColumnIndex("transaction_card_brand_name"))

        val card = Card(
            pan = pan,
            aid = aid,
            cvm = cvm,
            cardholderName = cardholderName,
            cardholderNameExtended = cardholderNameExtended,
            transactionType = transactionType,
            voucherType = voucherType,
            appLabel = appLabel,
            brandId = brandId,
            brandName = brandName,
            accountBalance = accountBalance,
            entryMode = entryMode,
            cardHolder = cardHolder,
            serviceCode = serviceCode
        )
        // The row id comes from the stored row itself, not from any value the command mapper
        // writes.
        val id = cursor.getLong(cursor.getColumnIndex("transaction_id"))
        // This parses the text written by format(), turning it back into the dateTime value.
        val dateTime = cursor.getString(cursor.getColumnIndex("transaction_date_time")).toDate()
        val amount = cursor.getString(cursor.getColumnIndex("transaction_amount"))
        val transactionRef = cursor.getString(cursor.getColumnIndex("transaction_reference"))
        val stoneCode = cursor.getString(cursor.getColumnIndex("transaction_stone_code"))
        val signatureImage = cursor.getString(cursor.getColumnIndex("transaction_signature"))
        val pinPadUsed = cursor.getString(cursor.getColumnIndex("transaction_pinpad_used"))
        val orderId = cursor.getString(cursor.getColumnIndex("transaction_order_id"))
        // Any positive value counts as true. Because the command mapper writes 1 for true and 0
        // for false, the Boolean round-trips unchanged.
        val isCaptured = cursor.getInt(cursor.getColumnIndex("transaction_is_captured")) > 0
        val instalmentCount = cursor.getInt(cursor.getColumnIndex("transaction_instalment_count"))
        val arqc = cursor.getString(cursor.getColumnIndex("transaction_arqc"))
        val itk = cursor.getString(cursor.getColumnIndex("transaction_itk"))
        // application_id is read here, but the command mapper has no matching put for it.
        val applicationId = cursor.getString(cursor.getColumnIndex("application_id"))
        val subMerchantRegisteredIdentifier = cursor.getString(cursor.getColumnIndex("transaction_sub_merchant_registered_identifier"))
        val isEmergencyAid = cursor.getInt(cursor.getColumnIndex("transaction_is_emergency_aid")) > 0
        // A qualifier that is null or blank becomes null. For example, "  " maps to null, while
        // "A" stays "A". If reading the column throws IllegalStateException, the qualifier is
        // treated as absent rather than failing the whole mapping.
        val qualifier = try {
            if (cursor.getString(cursor.getColumnIndex("transaction_qualifier")).isNullOrBlank()) {
                null
            } else {
                // The column is read a second time, after the blank check, to supply the value
                // that is kept.
                cursor.getString(cursor.getColumnIndex("transaction_qualifier"))
            }
        } catch (ise: IllegalStateException) {
            null
        }

        // Top-level values and the nested card are combined into the result. The cursor's position
        // is left unchanged.
        return TransactionQuery(
            transactionId = id,
            amount = amount,
            itk = itk,
            orderId = orderId,
            isCaptured = isCaptured,
            pINPadUsed = pinPadUsed,
            instalmentCount = instalmentCount,
            instalmentType = instalmentType,
            arqc = arqc,
            dateTime = dateTime,
            transactionReference = transactionRef,
            paymentBusinessModel = paymentBusinessModel,
            signature = signatureImage,
            card = card,
            stoneCode = stoneCode,
            subMerchantRegisteredIdentifier = subMerchantRegisteredIdentifier,
            applicationId = applicationId,
            status = status,
            isEmergencyAid = isEmergencyAid,
            qualifier = qualifier
        )
    }
}
