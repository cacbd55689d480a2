/*
 * Builds the print view for a spot receipt: createView inflates the spot layout, casts the receipt
 * to RavSpotReceipt and passes its SpotReceipt to setFields. setFields first reveals the optional
 * approved-only rows through verifyLastStatus, then copies the receipt's strings into the header
 * block and the body. Unlike the automatic variant, setFields does no date or resource formatting,
 * and each value is assigned exactly as the model holds it.
 */
package br.com.selvetix.receiptgenerator.view.rav

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.rav.SpotReceipt
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.helper.PrintViewHelper

class RavSpotViewHelper : PrintViewContract {

    override fun createView(
        context: Context,
        printTypeReceipt: PrintTypeReceipt
    ): List<View> {
        val viewPrint = PrintViewHelper.inflateViewBaseOnMeasureSpec(
            context,
            R.layout.receipt_manager_rav_spot
        )

        // The cast throws ClassCastException for any other PrintTypeReceipt subtype.
        setFields(
            viewPrint,
            (printTypeReceipt as PrintTypeReceipt.RavSpotReceipt).spotReceipt
        )

        return listOf(viewPrint)
    }

    fun setFields(view: View, spotReceipt: SpotReceipt) {
        // This only switches rows to VISIBLE; any row it skips keeps whatever visibility the
        // layout declares.
        verifyLastStatus(view, spotReceipt)

        // Header lookups go through the rmrsHeaderRav container, so the hr ids are resolved inside
        // it.
        view.findViewById<View>(R.id.rmrsHeaderRav).findViewById<AppCompatTextView>(R.id.hrEstablishmentName).text =
            spotReceipt.merchantName
        view.findViewById<View>(R.id.rmrsHeaderRav).findViewById<AppCompatTextView>(R.id.hrTxtStoneCode).text =
            spotReceipt.stoneCode
        view.findViewById<View>(R.id.rmrsHeaderRav).findViewById<AppCompatTextView>(R.id.hrTxtDate).text =
            spotReceipt.dateRequest
        view.findViewById<View>(R.id.rmrsHeaderRav).findViewById<AppCompatTextView>(R.id.hrTxtCnpj).text =
            spotReceipt.taxIdentification
        // lastStatus becomes the label of the last-amount row, so the same value that gates the
        // approved-only rows also titles this row.
        view.findViewById<AppCompatTextView>(R.id.rmrsLblLastAmount).text = spotReceipt.lastStatus
        view.findViewById<AppCompatTextView>(R.id.rmrsTxtLastAmount).text =
            spotReceipt.lastAmount
        view.findViewById<AppCompatTextView>(R.id.rmrsLblTax).text =
            spotReceipt.rateLabel
        view.findViewById<AppCompatTextView>(R.id.rmrsTxtTax).text =
            spotReceipt.rateAmount
        view.findViewById<AppCompatTextView>(R.id.rmrsMessage).text =
            spotReceipt.messageRequest
    }

    // Approved requests also show the requested amount (when present) and the receivement date
    private fun verifyLastStatus(view: View, spotReceipt: SpotReceipt) {
        // An exact, case-sensitive match on the literal "Aprovado"; any other status, including
        // different casing, leaves the optional rows as the layout defines them.
        if (spotReceipt.lastStatus == "Aprovado") {
            // The request-amount rows appear only when the value is neither null nor empty; an
            // approved receipt with an empty amountRequest still shows the receivement date.
            if (!spotReceipt.amountRequest.isNullOrEmpty()) {
                view.findViewById<AppCompatTextView>(R.id.rmrsLblRequestAmount).visibility =
                    View.VISIBLE
                view.findViewById<AppCompatTextView>(R.id.rmrsTxtRequestAmount).visibility =
                    View.VISIBLE
                view.findViewById<AppCompatTextView>(R.id.rmrsTxtRequestAmount).text =
                    spotReceipt.amountRequest
            }
            // The receivement-date rows are shown for every approved receipt, whatever the amount
            // check above decided.
            view.findViewById<AppCompatTextView>(R.id.rmrsLblDateReceivement).visibility =
                View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.rmrsTxtDateReceivement).visibility =
                View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.rmrsTxtDateReceivement).text =
                spotReceipt.dateReceivement
        }
    }
}
