/*
 * Fills an inflated payment receipt layout from either a client receipt or an establishment
 * receipt by setting text and visibility on views looked up by id. Each public setFields overload
 * calls the private setFields, which in turn hands off to
 * PrintCancelAndPaymentViewHelper.setFields. The overload then overrides views for its own copy,
 * so later writes win over earlier ones. Organization branding (logo and id label) is applied last
 * from OrganizationProperties resources and silently skipped when those resources are missing.
 * Client receipts for DCC transactions get an extra pass that rewrites several fields in English
 * with converted amounts.
 */
package br.com.selvetix.receiptgenerator.view.payment

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.parseCentsToCurrency
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.selvetix.receiptgenerator.model.common.isDccTransaction
import br.com.selvetix.receiptgenerator.model.payment.PaymentTransaction
import br.com.selvetix.receiptgenerator.model.payment.client.PaymentClientReceipt
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentReceipt
import br.com.selvetix.receiptgenerator.view.helper.PrintCancelAndPaymentViewHelper
import br.com.calnolio.selvetix.config.helper.OrganizationProperties
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

import java.util.Date
import java.util.Locale

/**
 * Holds no per-receipt state, so one instance can fill any number of layouts; every method works
 * only on the views under the rootView passed in.
 */
internal class PrintPaymentViewHelper {

    /**
     * QRCODE and PIX are matched against the upper-cased transaction type name, while VOUCHER is
     * matched against the type name exactly as given; the two ORG names are resource names looked
     * up through OrganizationProperties.
     */
    companion object{
        const val QRCODE = "QRCODE"
        const val PIX = "PIX"
        const val VOUCHER = "VOUCHER"
        private const val ORG_STRING_RESOURCE_ID = "receipt_manager_org_id"
        private const val ORG_LOGO_RESOURCE_ID = "ic_receipt_org_logo"
    }

    /**
     * Number of trailing card digits printed; shorter card numbers are printed whole.
     */
    private val CARD_NUMBER_MAX = 4

    /**
     * Client copy: shared fields run first, then this method hides establishment-only views, and
     * the DCC pass runs last so its English texts replace what earlier steps wrote.
     */
    fun setFields(
        rootView: View,
        paymentClientReceipt: PaymentClientReceipt
    ) {
        // Runs before the private setFields, so anything that call sets on the same views can be
        // overwritten by the later steps.
        PrintCancelAndPaymentViewHelper.setFields(
            rootView,
            paymentClientReceipt.company.address,
            paymentClientReceipt.card
        )

        // isCardPrePaid is passed as null here, so the private setFields always hides the prepaid
        // line on client receipts.
        this.setFields(
            rootView,
            paymentClientReceipt.card,
            paymentClientReceipt.company,
            paymentClientReceipt.transaction,
            paymentClientReceipt.device,
            paymentClientReceipt.date,
            rootView.context.getString(R.string.receipt_manager_route_client),
            paymentClientReceipt.useSignature,
            null,
        )

        // The client copy never shows the ARQC, time zone, establishment messages, AID,
        // establishment code, transaction id or order id, whatever the data holds.
        rootView.findViewById<TextView>(R.id.arqcTextView).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.timeZoneTextView).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.establishmentNameMessageTextView).visibility =
            View.GONE
        rootView.findViewById<TextView>(R.id.establishmentMessageTextView).visibility = View.GONE
        // The divider is kept when there is an installment value or a card balance; e.g.
        // installmentValue = null and balance = null hides it, either one non-null shows it.
        rootView.findViewById<View>(R.id.dividerValueTextView).visibility =
            if (paymentClientReceipt.transaction.installmentValue == null &&
                paymentClientReceipt.card.balance == null) View.GONE else View.VISIBLE
        rootView.findViewById<TextView>(R.id.aidTextView).visibility = View.GONE

        if (paymentClientReceipt.card.nameExtended != null) {
            rootView.findViewById<TextView>(R.id.cneTextView).text =
                rootView.context.getString(R.string.receipt_manager_cne, paymentClientReceipt.card.nameExtended)
        } else {
            rootView.findViewById<TextView>(R.id.cneTextView).visibility = View.GONE
        }

        rootView.findViewById<TextView>(R.id.establishmentCodeTextView).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.stoneIdTextView).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.orderIdTextView).visibility = View.GONE
        // Uses GONE, so a receipt without password approval closes the gap; the establishment copy
        // uses INVISIBLE and keeps the space.
        rootView.findViewById<TextView>(R.id.approvedByTextView).visibility =
            if (paymentClientReceipt.transaction.approvedWithPassword) View.VISIBLE else View.GONE

        // Runs after all field text is set; a missing logo resource only leaves the layout's own
        // image.
        this.updateOrgFields(rootView)

        // Must stay after the shared setup because it replaces the type, value and approved-by
        // texts already written.
        if (paymentClientReceipt.isDccTransaction()) {
            setFieldsForDccTransaction(paymentClientReceipt, rootView)
        }
    }

    /**
     * Shows the DCC block and rewrites type, value, approval and signature texts for a transaction
     * converted to the cardholder's currency.
     */
    private fun setFieldsForDccTransaction(
        payment: PaymentClientReceipt,
        rootView: View,
    ) {
        val paymentTransaction = payment.transaction
        val isSignature = payment.useSignature
        val context = rootView.context

        rootView.findViewById<ConstraintLayout>(R.id.paymentDccContainer).visibility = View.VISIBLE
        // dccInformation is nullable, so the converted code, rate, markup and amount below are
        // taken from it only when it is present.
        val dccInformation = payment.dccInformation

        // The sale amount stays in the transaction's own currency (cents converted via
        // parseCentsToCurrency), and the converted amount comes from dccInformation.
        val saleAmount = paymentTransaction.totalAmount.parseCentsToCurrency()
        val convertedCurrencyCode = dccInformation?.currencyCode
        val exchangeRate = dccInformation?.exchangeRateFormatted()
        val markup = dccInformation?.markupFormatted()
        val convertedSaleAmount = dccInformation?.convertedAmountFormatted()

        rootView.findViewById<TextView>(R.id.paymentDccSaleAmount).text = context.getString(
            R.string.receipt_manager_currency_code_and_value_money,
            paymentTransaction.currencyCode,
            saleAmount
        )

        rootView.findViewById<TextView>(R.id.paymentDccTransactionCurrency).text =
            convertedCurrencyCode

        // The rate line shows source currency, rate and target currency in that order; e.g.
        // transaction currency BRL with converted code USD fills it as BRL, rate, USD.
        rootView.findViewById<TextView>(R.id.paymentDccExchangeRate).text = context.getString(
            R.string.receipt_manager_transaction_exchange_rate,
            paymentTransaction.currencyCode,
            exchangeRate,
            convertedCurrencyCode
        )

        rootView.findViewById<TextView>(R.id.paymentDccMarkup).text =
            context.getString(
                R.string.receipt_manager_transaction_mark_up,
                markup
            )

        // Portuguese credit type names are shown in English on DCC receipts
        val isCreditCard = listOf("CREDITO", "CRÉDITO").any {
            paymentTransaction
                    .typeName
                    .uppercase(Locale.getDefault())
                    .contains(it)
        }

        // Example: "Crédito à vista" upper-cases to "CRÉDITO À VISTA", contains "CRÉDITO", and
        // becomes "Credit"; "Debito" does not match and prints as "DEBITO". Upper-casing uses the
        // device default locale.
        val typeName = if (isCreditCard) {
            "Credit"
        } else {
            paymentTransaction.typeName.uppercase(Locale.getDefault())
        }

        rootView.findViewById<TextView>(R.id.typeOperationCardTextView).text =
            context.getString(
                R.string.receipt_manager_transaction_type_name,
                typeName
            )

        // For a total above zero the main value line shows the converted currency and amount
        // instead of the local one; a total of zero or less leaves it blank.
        rootView.findViewById<TextView>(R.id.valueTextView).text =
            if (paymentTransaction.totalAmount > 0)
                context.getString(
                    R.string.receipt_manager_currency_code_and_value_money,
                    convertedCurrencyCode,
                    convertedSaleAmount
                ) else ""

        rootView.findViewById<TextView>(R.id.approvedByTextView).text =
            context.getString(R.string.receipt_manager_approved_with_password_english)

        // The disclaimer is only switched on here; when no signature is used its visibility stays
        // as the layout defines it.
        if (isSignature) {
            rootView.findViewById<TextView>(R.id.paymentDccSignatureDisclaimer).visibility =
                View.VISIBLE

            rootView.findViewById<TextView>(R.id.paymentDccSignatureDisclaimer).text =
                context.getString(R.string.receipt_manager_payment_signature_disclaimer, convertedCurrencyCode)
        }

        // getText is used instead of getString, so any styling in the string resource is kept on
        // the view.
        rootView.findViewById<TextView>(R.id.paymentSignature).text =
            context.getText(R.string.receipt_manager_payment_signature)
    }

    /**
     * Establishment copy: hides the client-only messages, runs the shared setup with the prepaid
     * flag, then sets card, cryptogram, order, address and id details.
     */
    fun setFields(
        rootView: View,
        paymentEstablishmentReceipt: PaymentEstablishmentReceipt
    ) {
        rootView.findViewById<TextView>(R.id.timeZoneTextView).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.establishmentNameMessageTextView).visibility =
            View.GONE
        rootView.findViewById<TextView>(R.id.establishmentMessageTextView).visibility = View.GONE

        this.setFields(
            rootView,
            paymentEstablishmentReceipt.card,
            paymentEstablishmentReceipt.company,
            paymentEstablishmentReceipt.transaction,
            paymentEstablishmentReceipt.device,
            paymentEstablishmentReceipt.date,
            rootView.context.getString(R.string.receipt_manager_route_establishment),
            paymentEstablishmentReceipt.useSignature,
            paymentEstablishmentReceipt.isCardPrePaid
        )

        val context = rootView.context
        val address = paymentEstablishmentReceipt.company.address

        // Hides the card balance line even when the shared setup showed it for a VOUCHER
        // transaction, so the establishment copy never prints it.
        rootView.findViewById<TextView>(R.id.amountAtCardTextView).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.labelAmountAtCardTextView).visibility = View.GONE

        if (paymentEstablishmentReceipt.card.nameExtended != null) {
            rootView.findViewById<TextView>(R.id.cneTextView).text =
                rootView.context.getString(R.string.receipt_manager_cne, paymentEstablishmentReceipt.card.nameExtended)
        } else {
            rootView.findViewById<TextView>(R.id.cneTextView).visibility = View.GONE
        }

        // The app label is dropped when absent or when the type name is exactly "PIX"; this check
        // is case-sensitive, unlike the upper-cased checks below.
        if(paymentEstablishmentReceipt.card.applicationLabel == null || paymentEstablishmentReceipt.transaction.typeName == "PIX") {
            rootView.findViewById<TextView>(R.id.appLabelTextView).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(R.id.appLabelTextView).text =
                paymentEstablishmentReceipt.card.applicationLabel
        }

        // The ARQC line is printed only when the transaction carries a cryptogram.
        if (paymentEstablishmentReceipt.transaction.authorizationResponseCryptogram == null) {
            rootView.findViewById<TextView>(R.id.arqcTextView).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(R.id.arqcTextView).text =
                rootView.context.getString(R.string.receipt_manager_arqc, paymentEstablishmentReceipt.transaction.authorizationResponseCryptogram)
        }

        // The AID is hidden for null and also for empty or whitespace-only identifiers.
        if (paymentEstablishmentReceipt.card.applicationIdentifier.isNullOrBlank()) {
            rootView.findViewById<TextView>(R.id.aidTextView).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(R.id.aidTextView).text =
                rootView.context.getString(
                    R.string.receipt_manager_aid,
                    paymentEstablishmentReceipt.card.applicationIdentifier
                )
        }

        rootView.findViewById<TextView>(R.id.establishmentCodeTextView).visibility = View.GONE

        val orderId = paymentEstablishmentReceipt.transaction.orderId
        // A null order id leaves the view as the layout defines it; a blank one hides it even
        // though its text was set.
        if (orderId != null) {
            rootView.findViewById<TextView>(R.id.orderIdTextView).text = rootView.context.getString(
                R.string.receipt_manager_order_id,
                orderId
            )
            rootView.findViewById<TextView>(R.id.orderIdTextView).visibility =
                if (orderId.isBlank()) View.GONE else View.VISIBLE
        }
        // Here the divider depends on installmentText, not on installmentValue and balance as on
        // the client copy.
        rootView.findViewById<View>(R.id.dividerValueTextView).visibility =
            if (paymentEstablishmentReceipt.transaction.installmentText == null) View.GONE else View.VISIBLE
        // INVISIBLE keeps the line's height on the establishment copy whether or not the password
        // line is shown.
        rootView.findViewById<TextView>(R.id.approvedByTextView).visibility =
            if (paymentEstablishmentReceipt.transaction.approvedWithPassword) View.VISIBLE else View.INVISIBLE
        rootView.findViewById<TextView>(R.id.installmentDisclaimer).visibility =
            if (paymentEstablishmentReceipt.installmentDisclaimer) View.VISIBLE else View.GONE

        // With an address, only city and state are printed on this line; without one the line is
        // hidden.
        if (address != null) {
            rootView.findViewById<TextView>(R.id.addressTextView).text =
                context.getString(
                    R.string.receipt_manager_payment_address,
                    address.city,
                    address.state
                )
        }

        if (address == null)
            rootView.findViewById<TextView>(R.id.addressTextView).visibility = View.GONE

        // QR code and PIX payments label atk with the QR code id text; other types get the default
        // id text, which updateOrgId may then replace.
        if(paymentEstablishmentReceipt.transaction.typeName.uppercase() == QRCODE || paymentEstablishmentReceipt.transaction.typeName.uppercase() == PIX) {
            rootView.findViewById<TextView>(R.id.stoneIdTextView).text =
            context.getString(
                    R.string.receipt_manager_qrcode_id,
                    paymentEstablishmentReceipt.transaction.atk
                )
        } else {
            rootView.findViewById<TextView>(R.id.stoneIdTextView).text =
                context.getString(
                    R.string.receipt_manager_stone_id,
                    paymentEstablishmentReceipt.transaction.atk
                )
            // Only non-QR, non-PIX receipts take the organization's id label; if that resource is
            // missing the default id text stays.
            this.updateOrgId(rootView, paymentEstablishmentReceipt)
        }

        // PIX receipts show the account message and drop the trailing spacer.
        if(paymentEstablishmentReceipt.transaction.typeName.uppercase() == PIX) {
            rootView.findViewById<TextView>(R.id.stoneAccountMessageTextView).visibility = View.VISIBLE
            rootView.findViewById<RelativeLayout>(R.id.finalSpace).visibility = View.GONE
        }
        this.updateOrgFields(rootView)
    }

    /**
     * Any Resources.NotFoundException from a lookup stops the remaining steps, prints a message
     * and leaves the logo view as laid out.
     */
    private fun updateOrgFields(rootView: View){
        try {
            val context = rootView.context
            val orgProperties = OrganizationProperties(context)

            val drawable = orgProperties.getDrawableResource(ORG_LOGO_RESOURCE_ID)
            // mutate() gives this drawable its own state, so the black SRC_IN tint does not spread
            // to other users of the same resource.
            drawable.mutate().setColorFilter(ContextCompat.getColor(rootView.context, R.color.black), PorterDuff.Mode.SRC_IN)
            rootView.findViewById<ImageView>(R.id.orgLogoImageView).setImageDrawable(drawable.current)
            // The logo size comes from the organization's dimension resources, converted with
            // toInt before being set on the layout params.
            rootView.findViewById<ImageView>(R.id.orgLogoImageView).layoutParams.height = orgProperties.getDimensionResource("receipt_org_logo_height").toInt()
            rootView.findViewById<ImageView>(R.id.orgLogoImageView).layoutParams.width = orgProperties.getDimensionResource("receipt_org_logo_width").toInt()
        } catch (error: Resources.NotFoundException) {
            println("Config App not found")
        }
    }

    /**
     * Replaces the id line text with the organization's label followed by atk, e.g. label "ID" and
     * atk "123" give "ID: 123"; on a missing resource the earlier text is kept.
     */
    private fun updateOrgId(rootView: View, paymentEstablishmentReceipt: PaymentEstablishmentReceipt){
        try {
            val context = rootView.context
            val orgProperties = OrganizationProperties(context)

            val atk = paymentEstablishmentReceipt.transaction.atk
            val orgId = orgProperties.getStringResource(ORG_STRING_RESOURCE_ID)
            rootView.findViewById<TextView>(R.id.stoneIdTextView).text =
                "$orgId: $atk"
        } catch (error: Resources.NotFoundException) {
            println("Config App not found")
        }
    }

    /**
     * Sets the fields both copies share, then delegates to PrintCancelAndPaymentViewHelper with a
     * fixed date pattern and the route text that tells the copies apart.
     */
    private fun setFields(
        rootView: View,
        card: Card,
        company: Company,
        transaction: PaymentTransaction,
        device: Device,
        date: Date,
        typeRoute: String,
        useSignature: Boolean,
        isCardPrePaid: Boolean? = null
    ) {
        // Fixed pt-BR locale for the prepaid line, so its upper-casing does not depend on the
        // device locale.
        val locale = Locale("pt", "BR")

        val cardName = card.name
        // Only hides a missing holder name; a present name is not written here.
        if (cardName.isNullOrBlank()) {
            rootView.findViewById<TextView>(R.id.cardHolderNameTextView).visibility = View.GONE
        }

        // Example: type name "pix" upper-cases to "PIX" and prints as "QRCODE"; any other type
        // prints with its original casing.
        rootView.findViewById<TextView>(R.id.typeOperationCardTextView).text =
            when {
                transaction.typeName.uppercase() == PIX -> QRCODE
                transaction.typeName.uppercase() == QRCODE -> QRCODE
                else -> transaction.typeName
            }

        // With no installmentText the label keeps whatever text the layout gave it, which the
        // emptiness check below relies on.
        transaction.installmentText?.also {
            rootView.findViewById<TextView>(R.id.labelAmountInstallmentTextView).text = it
        }

        // Example: "5555444433332222" becomes "2222", while a three-character number like "123" is
        // printed whole.
        val cardNumber =
            if (card.number.length >= CARD_NUMBER_MAX) card.number.takeLast(
                CARD_NUMBER_MAX
            ) else card.number

        val context = rootView.context

        // PIX shows its type name in place of a brand and no digits.
        if (transaction.typeName.uppercase() == PIX) {
            rootView.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text =
                context.getString(R.string.receipt_manager_brand, transaction.typeName)
        } else if (cardNumber.takeLast(4) == "****") {
            // Fully masked card number: show only the brand
            rootView.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text =
                context.getString(R.string.receipt_manager_brand, card.brand)
        } else {
            rootView.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text =
                context.getString(
                    R.string.receipt_manager_brand_and_card_number,
                    card.brand,
                    cardNumber
                )
        }

        // The balance lines appear only for type name exactly "VOUCHER"; "Voucher" does not match.
        if (transaction.typeName == VOUCHER) {
            rootView.findViewById<TextView>(R.id.labelAmountAtCardTextView).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.amountAtCardTextView).visibility = View.VISIBLE
        } else {
            rootView.findViewById<TextView>(R.id.labelAmountAtCardTextView).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.amountAtCardTextView).visibility = View.GONE
        }

        // Checked after the optional installmentText write, so a label left empty is removed
        // instead of taking blank space.
        if (rootView.findViewById<TextView>(R.id.labelAmountInstallmentTextView).text.isEmpty()) {
            rootView.findViewById<TextView>(R.id.labelAmountInstallmentTextView).visibility =
                View.GONE
        }
        // A null installmentValue leaves the amount text as laid out, and the following check
        // hides it if that text is empty.
        transaction.installmentValue?.also {
            rootView.findViewById<TextView>(R.id.amountInstallmentTextView).text =
                rootView.context.getString(
                    R.string.receipt_manager_value_money,
                    it.parseCentsToCurrency()
                )
        }
        if (rootView.findViewById<TextView>(R.id.amountInstallmentTextView).text.isEmpty()) {
            rootView.findViewById<TextView>(R.id.amountInstallmentTextView).visibility = View.GONE
        }

        if (useSignature) {
            rootView.findViewById<LinearLayout>(R.id.signatureFieldsLinearLayout).visibility =
                View.VISIBLE
        } else {
            rootView.findViewById<LinearLayout>(R.id.signatureFieldsLinearLayout).visibility =
                View.GONE
        }

        // Only an explicit true shows the prepaid line; false and null (always the case on the
        // client copy) hide it.
        if (isCardPrePaid == true) {
            rootView.findViewById<TextView>(R.id.isCardPrePaidTextView).text =
                context.getString(R.string.receipt_pre_paid, transaction.typeName.uppercase(locale))
            rootView.findViewById<TextView>(R.id.isCardPrePaidTextView).visibility = View.VISIBLE
        } else {
            rootView.findViewById<TextView>(R.id.isCardPrePaidTextView).visibility = View.GONE
        }

        // Runs after the fields above are set; the date pattern prints e.g. "05/03/2024 • 14:30".
        PrintCancelAndPaymentViewHelper.setFields(
            rootView,
            card,
            company,
            transaction,
            device,
            date,
            "dd/MM/yyyy \u2022 HH:mm",
            0,
            R.string.receipt_manager_value_money,
            typeRoute
        )
    }
}
