/*
 * Fills the views shared by payment and cancel receipts. One overload sets the optional address
 * and card-balance rows and hides them when their data is missing. The other writes the header,
 * authorization and date lines and the total amount. Both run inside with(view.context), so each
 * getString call resolves against the view's own context.
 */
package br.com.selvetix.receiptgenerator.view.helper

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.DateHelper
import br.com.selvetix.receiptgenerator.helper.parseCentsToCurrency
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.ClientCard
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.selvetix.receiptgenerator.model.common.Transaction
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import java.util.Date

object PrintCancelAndPaymentViewHelper {
    /**
     * Each row is shown or hidden only from whether its data is present.
     */
    fun setFields(view: View, address: Address?, card: ClientCard?) = with(view.context) {
        val addressTextView = view.findViewById<TextView>(R.id.addressTextView)
        if (address != null) addressTextView.text = getString(
            R.string.receipt_manager_payment_address,
            address.city,
            address.state
        )
        // The balance is in cents and is formatted with parseCentsToCurrency. The amount row is
        // looked up as nullable, because some layouts do not contain it. The divider is expected
        // to exist in every layout.
        card?.balance?.let {
            view.findViewById<TextView?>(R.id.amountAtCardTextView)?.text = getString(
                R.string.receipt_manager_value_money, parseCentsToCurrency(it)
            )
            view.findViewById<View>(R.id.dividerValueTextView).visibility = View.VISIBLE
        } ?: run {
            view.findViewById<TextView?>(R.id.amountAtCardTextView)?.visibility = View.GONE
            view.findViewById<TextView?>(R.id.labelAmountAtCardTextView)?.visibility = View.GONE
            view.findViewById<View>(R.id.dividerValueTextView).visibility = View.GONE
        }

        // With a null address the row was never filled, and here it is removed from the layout.
        if (address == null) view.findViewById<TextView>(R.id.addressTextView).visibility =
            View.GONE
    }

    /**
     * The date pattern, the optional date template and the total-amount template are passed in, so
     * payment and cancel callers can word these lines differently.
     */
    @SuppressLint("SetTextI18n")
    fun setFields(
        view: View,
        card: Card,
        company: Company,
        transaction: Transaction,
        device: Device,
        date: Date,
        patternDate: String,
        dateStringRes: Int,
        totalAmountStringRes: Int,
        typeRoute: String
    ) = with(view.context) {
        view.findViewById<TextView>(R.id.typeRouteTextView).text = typeRoute

        view.findViewById<TextView>(R.id.companyNameTextView).text = company.name

        // The card holder field is optional in the layout
        view.findViewById<TextView?>(R.id.cardHolderNameTextView)?.text = card.name

        // The tax id format comes from the company model's own string resource, so the label can
        // differ by company.
        view.findViewById<TextView>(R.id.companyTaxIdTextView).text =
            getString(company.stringResourceToTaxIdentificationNumber, company.taxIdentificationNumber)

        view.findViewById<TextView>(R.id.serialAndVersionTextView).text =
            getString(R.string.receipt_manager_serial_with_version, device.serial, device.version)

        // INVISIBLE rather than GONE: the empty code line still keeps its space.
        if (transaction.authorizationCode.isEmpty()) {
            view.findViewById<TextView>(R.id.authorizationCodeTextView).visibility = View.INVISIBLE
        } else {
            // PIX transactions show the QR code id instead of the authorization code
            if (transaction.typeName == "PIX") {
                // The template here is receipt_manager_qrcode_id rather than the
                // authorization-code template.
                view.findViewById<TextView>(R.id.authorizationCodeTextView).text =
                    getString(
                        R.string.receipt_manager_qrcode_id,
                        transaction.authorizationCode
                    )
                view.findViewById<TextView>(R.id.serialAndVersionTextView).text =
                    getString(
                        R.string.receipt_manager_serial_with_version,
                        device.serial,
                        device.version
                    )
            } else {
                view.findViewById<TextView>(R.id.authorizationCodeTextView).text =
                    getString(
                        R.string.receipt_manager_authorization_code,
                        transaction.authorizationCode
                    )
            }
        }

        // capitalize() upper-cases only the first character of the formatted date.
        val formattedDate = DateHelper
            .formatDateToString(date, patternDate)
            .capitalize()

        // A dateStringRes of 0 means "no template", and the bare formatted date is printed.
        val fullDateString =
            if (dateStringRes != 0) getString(dateStringRes, formattedDate) else formattedDate

        view.findViewById<TextView>(R.id.dateAndHourTextView).text = fullDateString

        // Left empty when there is no total amount
        view.findViewById<TextView>(R.id.valueTextView).text =
            if (transaction.totalAmount > 0) getString(
                totalAmountStringRes,
                parseCentsToCurrency(transaction.totalAmount)
            ) else ""
    }

}
