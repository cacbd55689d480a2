/*
 * Fills a printed cancellation receipt layout from either a client receipt or an establishment
 * receipt model. Client receipts marked as DCC take their own path that writes each field
 * directly, including currency, exchange rate and markup. Other client receipts and all
 * establishment receipts go through the private setFields, which picks the card line and prepaid
 * label and then passes the models on to PrintCancelAndPaymentViewHelper. Every path sets the
 * receipt's logo bitmap first and only then calls updateOrgFields, which may replace that bitmap
 * with a tinted organization drawable. The establishment path then calls updateOrgId, which may
 * relabel the transaction id line.
 */
package br.com.selvetix.receiptgenerator.view.cancel

import android.content.res.Resources
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.DateHelper
import br.com.selvetix.receiptgenerator.helper.parseCentsToCurrency
import br.com.selvetix.receiptgenerator.model.cancel.client.CancelClientReceipt
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.selvetix.receiptgenerator.model.common.Transaction
import br.com.selvetix.receiptgenerator.model.common.isDccTransaction
import br.com.selvetix.receiptgenerator.view.helper.PrintCancelAndPaymentViewHelper
import br.com.calnolio.selvetix.config.helper.OrganizationProperties
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import java.util.Date
import java.util.Locale

/**
 * Holds no state besides a constant, so one instance can fill any number of views; each call
 * writes into the views it finds by id under the given root.
 */
class PrintCancelViewHelper {
    /**
     * Count of trailing card-number characters printed; numbers shorter than this are printed
     * whole.
     */
    private val CARD_NUMBER_MAX = 4

    fun setFields(view: View, cancelClientReceipt: CancelClientReceipt) {
        // The DCC check decides the whole layout: the DCC branch never calls
        // PrintCancelAndPaymentViewHelper, so it writes each field it needs itself.
        if (cancelClientReceipt.isDccTransaction()) {
            setFieldsForDcc(view, cancelClientReceipt)
        } else  {
            // Address and card go to the shared overload first, before the private setFields below
            // sets the route, card line and remaining text.
            PrintCancelAndPaymentViewHelper.setFields(
                view,
                cancelClientReceipt.company.address,
                cancelClientReceipt.card
            )

            val typeRoute: String = view.context.getString(R.string.receipt_manager_route_client)
            // The ARQC line is filled only on the establishment copy, so it is hidden here.
            view.findViewById<TextView>(R.id.arqcTextView).visibility = View.GONE
            // isCardPrePaid is left at its null default, so the prepaid label is hidden on client
            // copies, except for PIX, where that label is left untouched.
            setFields(
                view,
                cancelClientReceipt.card,
                cancelClientReceipt.company,
                cancelClientReceipt.transaction,
                cancelClientReceipt.device,
                cancelClientReceipt.date,
                typeRoute
            )

            // Set before updateOrgFields; if the organization drawable is found, that call
            // replaces this bitmap.
            if (cancelClientReceipt.logo != null) {
                view.findViewById<ImageView>(R.id.orgLogoImageView).setImageBitmap(cancelClientReceipt.logo)
            }
            // Produces a label such as "DEBITO: " from a type name "debito".
            val typeName = cancelClientReceipt.transaction.typeName?.uppercase()
            view.findViewById<TextView>(R.id.transactionTypeName).text =
                "${typeName}: "

            updateOrgFields(view)
        }
    }

    /**
     * Writes the DCC client copy: the amount line shows the converted amount in the DCC currency,
     * while a separate sale-amount line keeps the original amount in the transaction's currency.
     * Values from dccInformation are read with safe calls, so a missing block passes nulls into
     * the format strings.
     */
    private fun setFieldsForDcc(view: View, cancelClientReceipt: CancelClientReceipt) {
        val context = view.context
        val transaction = cancelClientReceipt.transaction
        // totalAmount is in cents; this formatted value is used only in the sale-amount line near
        // the end.
        val totalAmountDcc = parseCentsToCurrency(transaction.totalAmount)

        val info = cancelClientReceipt.dccInformation
        val code = info?.currencyCode
        val exchangeRate = info?.exchangeRateFormatted()
        val markup = info?.markupFormatted()
        val convertedAmount = info?.convertedAmountFormatted()

        // Only this path makes the DCC block visible; the other paths leave its visibility as the
        // layout defines it.
        view.findViewById<ConstraintLayout>(R.id.dccInformationContainer).visibility = View.VISIBLE


        if (cancelClientReceipt.logo != null) {
            view.findViewById<ImageView>(R.id.orgLogoImageView).setImageBitmap(cancelClientReceipt.logo)
        }

        updateOrgFields(view)

        // Title and date labels use the English string variants on this path.
        val typeOperation = context.getString(R.string.receipt_manager_cancel_title_english)
        view.findViewById<TextView>(R.id.typeOperationTextView).text = typeOperation
        val typeRoute: String = context.getString(R.string.receipt_manager_route_client)
        view.findViewById<TextView>(R.id.typeRouteTextView).text = typeRoute

        val company = cancelClientReceipt.company

        val address = company.address
        // With no address, the address line keeps whatever text the layout gives it.
        if (address != null) {
            view.findViewById<TextView>(R.id.addressTextView).text = context.getString(
                R.string.receipt_manager_payment_address,
                address.city,
                address.state
            )
        }

        view.findViewById<TextView>(R.id.companyNameTextView).text = company.name
        // The tax id label comes from a string resource chosen by the company model, filled with
        // the number.
        view.findViewById<TextView>(R.id.companyTaxIdTextView).text = context.getString(
            company.stringResourceToTaxIdentificationNumber,
            company.taxIdentificationNumber
        )

        view.findViewById<View>(R.id.dividerCardHolderNameTextView).visibility = View.VISIBLE

        val transactionType = transaction.typeName.uppercase(Locale.getDefault())

        // Both spellings are checked because the type name may or may not carry the accent:
        // "Crédito" upper-cases to "CRÉDITO" and prints as "Credit", while "DEBITO" passes through
        // unchanged.
        val typeName = if (transactionType.contains("CREDITO") || transactionType.contains("CRÉDITO"))
            "Credit"
        else
            transactionType

        view.findViewById<TextView>(R.id.transactionTypeName).text = context.getString(
            R.string.receipt_manager_transaction_type_name,
            typeName
        )
        // A zero or negative total leaves the amount line empty; otherwise the line shows the DCC
        // currency code followed by the formatted converted amount.
        view.findViewById<TextView>(R.id.valueTextView).text = if (transaction.totalAmount > 0)
            context.getString(
                R.string.receipt_manager_currency_code_and_value_money,
                code,
                convertedAmount
            )
        else ""
        // The pattern gives day/month/year, a bullet, then 24-hour time.
        val dateString: String = DateHelper.formatDateToString(cancelClientReceipt.date, "dd/MM/yyyy \u2022 HH:mm")
        val date = dateString.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()
            ) else it.toString()
        }
        val dateAndTime = context.getString(R.string.receipt_manager_date_and_time_canceled_english, date)

        view.findViewById<TextView>(R.id.dateAndHourTextView).text = dateAndTime
        view.findViewById<View>(R.id.dividerValueTextView).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.transactionDccCurrency).text =
            code

        // The exchange rate line names both currencies: first the transaction's own code, then the
        // formatted rate, then the DCC code.
        view.findViewById<TextView>(R.id.transactionDccExchangeRate).text = context.getString(
            R.string.receipt_manager_transaction_exchange_rate,
            transaction.currencyCode,
            exchangeRate,
            code
        )

        view.findViewById<TextView>(R.id.transactionDccMarkUp).text =
            context.getString(R.string.receipt_manager_transaction_mark_up, markup)
        // The original amount in the transaction's currency, built from the cents total formatted
        // above.
        view.findViewById<TextView>(R.id.transactionDccSaleAmount).text = context.getString(
            R.string.receipt_manager_currency_code_and_value_money,
            transaction.currencyCode,
            totalAmountDcc
        )

        // Same last-four rule as the private setFields: "5555666677771234" gives "1234", and a
        // three-character number such as "123" is kept whole.
        val digitsCard = if (cancelClientReceipt.card.number.length >= CARD_NUMBER_MAX)
            cancelClientReceipt.card.number.takeLast(CARD_NUMBER_MAX)
        else
            cancelClientReceipt.card.number

        // A masked tail of "****" leaves no digits to show, so only the brand is printed.
        if (digitsCard.takeLast(4) == "****") {
            view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text = context.getString(
                R.string.receipt_manager_brand,
                cancelClientReceipt.card.brand
            )
        } else {
            view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text = context.getString(
                R.string.receipt_manager_brand_and_card_number,
                cancelClientReceipt.card.brand,
                digitsCard
            )
        }

        // The authorization code is printed through the receipt_manager_stone_id string resource.
        view.findViewById<TextView>(R.id.authorizationCodeTextView).text = context.getString(
            R.string.receipt_manager_stone_id,
            transaction.authorizationCode
        )
        // Device serial and version are combined into one line.
        view.findViewById<TextView>(R.id.serialAndVersionTextView).text = context.getString(
            R.string.receipt_manager_serial_with_version,
            cancelClientReceipt.device.serial,
            cancelClientReceipt.device.version
        )
    }

    /**
     * Fills the establishment copy. The private setFields runs first with the establishment route
     * and the prepaid flag, and the shared helper then receives only the address, with a null
     * card.
     */
    fun setFields(
        view: View,
        cancelEstablishmentReceipt: CancelEstablishmentReceipt
    ) {
        val typeRoute: String = view.context.getString(R.string.receipt_manager_route_establishment)
        setFields(
            view,
            cancelEstablishmentReceipt.card,
            cancelEstablishmentReceipt.company,
            cancelEstablishmentReceipt.transaction,
            cancelEstablishmentReceipt.device,
            cancelEstablishmentReceipt.date,
            typeRoute,
            cancelEstablishmentReceipt.isCardPrePaid
        )

        PrintCancelAndPaymentViewHelper.setFields(view, cancelEstablishmentReceipt.company.address, null)

        if (cancelEstablishmentReceipt.logo != null) {
            view.findViewById<ImageView>(R.id.orgLogoImageView).setImageBitmap(cancelEstablishmentReceipt.logo)
        }

        // atk drives the id line: null leaves the view as laid out, an empty value hides it, and
        // any other value prints with a STONEID prefix that updateOrgId may later replace with the
        // organization's own label.
        val stoneId = cancelEstablishmentReceipt.transaction.atk
        stoneId?.let {
            view.findViewById<TextView>(R.id.stoneIdTextView).visibility = View.VISIBLE
            if (it.isNotEmpty())
                view.findViewById<TextView>(R.id.stoneIdTextView).text = "STONEID: $it"
            else
                view.findViewById<TextView>(R.id.stoneIdTextView).visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.transactionTypeName).text =
            "${cancelEstablishmentReceipt.transaction.typeName?.uppercase()}: "
        // The AID and ARQC lines are each printed upper-cased after their prefix, or hidden when
        // the value is null or empty.
        val aid = cancelEstablishmentReceipt.applicationIdentifier?.uppercase()
        if (!aid.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.aidTextView).text = "AID $aid"
        } else {
            view.findViewById<TextView>(R.id.aidTextView).visibility = View.GONE
        }

        val arqc = cancelEstablishmentReceipt.authorizationResponseCryptogram?.uppercase()

        if (!arqc.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.arqcTextView).text = "ARQC $arqc"
        } else {
            view.findViewById<TextView>(R.id.arqcTextView).visibility = View.GONE
        }

        val type = cancelEstablishmentReceipt.transaction.typeName.uppercase()

        // PIX cancellations carry no authorization code line; the QR code container is shown
        // instead and, when atk is non-null, filled with it.
        if (type == "PIX"){
            view.findViewById<ConstraintLayout>(R.id.stoneIdContainer).visibility
            view.findViewById<ConstraintLayout>(R.id.qrCodeIdContainer).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.authorizationCodeTextView).visibility = View.GONE
            cancelEstablishmentReceipt.transaction.atk?.let {
                view.findViewById<TextView>(R.id.qrCodeTextView).text = it
            }
        }

        // Order matters: updateOrgFields may replace the logo set above, and updateOrgId must run
        // after the atk block so that its label overwrites the STONEID prefix.
        updateOrgFields(view)
        updateOrgId(view, cancelEstablishmentReceipt)
    }

    /**
     * Loads the organization logo by resource name, tints it black and sizes the logo view from
     * two dimension resources. mutate gives this drawable its own state, so the color filter does
     * not change other users of the same drawable resource. A Resources.NotFoundException is
     * caught and only printed, so if the drawable itself is missing, the logo set before this call
     * stays.
     */
    private fun updateOrgFields(view: View) {
        try {
            val organizationProperties: OrganizationProperties =
                OrganizationProperties(view.context)
            val logo =
                organizationProperties.getDrawableResource(ORG_LOGO_RESOURCE_ID)
            logo.mutate()
                .setColorFilter(
                    ContextCompat.getColor(view.context, R.color.black),
                    PorterDuff.Mode.SRC_IN
                )
            view.findViewById<ImageView>(R.id.orgLogoImageView).setImageDrawable(logo.current)
            // toInt truncates the dimension values to whole pixels.
            view.findViewById<ImageView>(R.id.orgLogoImageView).layoutParams.height =
                organizationProperties.getDimensionResource("receipt_org_logo_height").toInt()
            view.findViewById<ImageView>(R.id.orgLogoImageView).layoutParams.width =
                organizationProperties.getDimensionResource("receipt_org_logo_width").toInt()
        } catch (e: Resources.NotFoundException) {
            println("Config App not found")
        }
    }

    /**
     * Replaces the STONEID prefix written earlier with the organization's id label: atk "ABC123"
     * with label L becomes "L: ABC123". A null atk leaves the line alone and an empty one hides
     * it. If the string resource is missing, the exception is printed and the earlier STONEID text
     * stays.
     */
    private fun updateOrgId(view: View, cancelEstablishmentReceipt: CancelEstablishmentReceipt) {
        try {
            val organizationProperties: OrganizationProperties =
                OrganizationProperties(view.context)
            val stoneId = cancelEstablishmentReceipt.transaction.atk
            stoneId?.let {
                val orgId = organizationProperties.getStringResource(ORG_STRING_RESOURCE_ID)
                if (it.isNotEmpty())
                    view.findViewById<TextView>(R.id.stoneIdTextView).text = "$orgId: $it"
                else
                    view.findViewById<TextView>(R.id.stoneIdTextView).visibility = View.GONE
            }
        } catch (e: Resources.NotFoundException) {
            println("Config App not found")
        }
    }

    /**
     * Overload shared by the non-DCC client path and the establishment path. It picks the card
     * line and the prepaid label, then passes the cancellation date pattern and string resources
     * to the shared helper.
     */
    private fun setFields(
        view: View,
        card: Card,
        company: Company,
        transaction: Transaction,
        device: Device,
        date: Date,
        typeRoute: String,
        isCardPrePaid: Boolean? = null
    ) {
        // The pt-BR locale is used only to upper-case the type name in the prepaid label.
        val locale = Locale("pt", "BR")

        // PIX has no card, so the brand line shows "PIX" and the prepaid label is not touched.
        if (transaction.typeName.uppercase() == "PIX") {
            view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text = view.context.getString(
                R.string.receipt_manager_brand,
                transaction.typeName.uppercase()
            )
        } else {

            val digitsCard = if (card.number.length >= CARD_NUMBER_MAX)
                card.number.takeLast(CARD_NUMBER_MAX)
            else
                card.number

            // Only an explicit true shows the label; null (the client default) and false both hide
            // it.
            if (isCardPrePaid == true) {
                view.findViewById<TextView>(R.id.isCardPrePaidTextView).text = view.context.getString(
                    R.string.receipt_pre_paid,
                    transaction.typeName.uppercase(locale)
                )
                view.findViewById<TextView>(R.id.isCardPrePaidTextView).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.isCardPrePaidTextView).visibility = View.GONE
            }
            if (digitsCard.takeLast(4) == "****") {
                view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text =
                    view.context.getString(
                        R.string.receipt_manager_brand,
                        card.brand
                    )
            } else {
                view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text =
                    view.context.getString(
                        R.string.receipt_manager_brand_and_card_number,
                        card.brand,
                        digitsCard
                    )
            }
        }
        // Passes the cancellation date label, the date pattern and the value label along with the
        // models and the route.
        PrintCancelAndPaymentViewHelper.setFields(
            view = view,
            card = card,
            company = company,
            transaction = transaction,
            device = device,
            date = date,
            patternDate = "dd/MM/yyyy \u2022 HH:mm",
            dateStringRes = R.string.receipt_manager_date_and_time_canceled,
            totalAmountStringRes = R.string.receipt_manager_value_money,
            typeRoute = typeRoute
        )
    }

    companion object {
        /**
         * Resource names looked up by name through OrganizationProperties in the two update
         * methods.
         */
        private val ORG_LOGO_RESOURCE_ID = "ic_receipt_org_logo"
        private val ORG_STRING_RESOURCE_ID = "receipt_manager_org_id"
    }
}
