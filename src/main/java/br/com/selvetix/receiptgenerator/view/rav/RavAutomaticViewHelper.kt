/*
 * Builds the single print view for an automatic receipt: createView inflates the layout through
 * PrintViewHelper, casts the receipt to its RavAutomaticReceipt subtype and hands the inner
 * AutomaticReceipt to setFields. setFields then fills the shared header block and the body text
 * views from the receipt and from string resources.
 */
package br.com.selvetix.receiptgenerator.view.rav

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.DateHelper
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.rav.AutomaticReceipt
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.helper.PrintViewHelper

class RavAutomaticViewHelper : PrintViewContract {

    override fun createView(
        context: Context,
        printTypeReceipt: PrintTypeReceipt
    ): List<View> {
        val viewPrint = PrintViewHelper.inflateViewBaseOnMeasureSpec(
            context,
            R.layout.receipt_manager_rav_automatic
        )

        // The cast throws ClassCastException for any other PrintTypeReceipt subtype, so callers
        // must route only RavAutomaticReceipt values here.
        setFields(
            viewPrint,
            (printTypeReceipt as PrintTypeReceipt.RavAutomaticReceipt).automaticReceipt
        )

        // Returned as a one-element list to fit the PrintViewContract signature, which returns a
        // list of views.
        return listOf(viewPrint)
    }

    fun setFields(view: View, automaticReceipt: AutomaticReceipt) {
        // with(view.context) lets getString resolve against the inflated view's own context, so no
        // separate Context parameter is needed.
        with(view.context) {
            // ratePercent is passed through as it is; the rate string resource supplies any text
            // around it.
            val rateFormatted = automaticReceipt.ratePercent
            // The same date is formatted twice: with the time for the header, and date-only for
            // the body line below.
            val dateWithHour = DateHelper.formatDateToString(
                automaticReceipt.date,
                "dd/MM/yyyy • HH:mm"
            )
            val dateWithOutHour = DateHelper.formatDateToString(
                automaticReceipt.date,
                "dd/MM/yyyy"
            )
            // The tax id type and number fill a key/value string resource, so the label text comes
            // from the receipt data rather than the layout.
            val txtCnpj = getString(
                R.string.receipt_manager_key_value,
                automaticReceipt.taxIdentificationType,
                automaticReceipt.taxIdentificationNumber
            )

            // Header fields live inside the rmraHeaderRav container, so each lookup goes through
            // that container first and the hr ids are resolved within it.
            view.findViewById<View>(R.id.rmraHeaderRav).findViewById<AppCompatTextView>(R.id.hrEstablishmentName).text =
                automaticReceipt.merchantName
            view.findViewById<View>(R.id.rmraHeaderRav).findViewById<AppCompatTextView>(R.id.hrTxtStoneCode).text =
                getString(R.string.receipt_manager_stone_code, automaticReceipt.stoneCode)
            view.findViewById<View>(R.id.rmraHeaderRav).findViewById<AppCompatTextView>(R.id.hrTxtDate).text =
                dateWithHour
            view.findViewById<View>(R.id.rmraHeaderRav).findViewById<AppCompatTextView>(R.id.hrTxtCnpj).text =
                txtCnpj
            view.findViewById<AppCompatTextView>(R.id.rmraTxtDate).text = dateWithOutHour
            view.findViewById<AppCompatTextView>(R.id.rmraTxtTax).text =
                getString(
                    R.string.receipt_manager_rav_automatic_rate,
                    rateFormatted
                )
        }
    }
}
