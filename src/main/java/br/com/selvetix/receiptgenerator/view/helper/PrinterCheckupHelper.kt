/*
 * Produces the one-view printer checkup receipt, which shows the device serial number inside the
 * checkup layout.
 */
package br.com.selvetix.receiptgenerator.view.helper

import android.content.Context
import android.view.View
import android.widget.TextView
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract

class PrinterCheckupHelper : PrintViewContract {

    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {
        val viewParent: View = PrintViewHelper.inflateViewBaseOnMeasureSpec(
            context,
            R.layout.receipt_manager_checkup_image
        )

        // Callers must pass a PrinterCheckupReceipt. Any other subtype makes this cast throw
        // ClassCastException.
        fillViewData(
            viewParent,
            (printTypeReceipt as PrintTypeReceipt.PrinterCheckupReceipt).serialNumber
        )

        return listOf(viewParent)
    }

    /**
     * Writes the serial through the receipt_checkup_serial_number template.
     */
    private fun fillViewData(view: View, serialNumber: String) {
        view.findViewById<TextView>(R.id.serialNumberTextView).text = view.context.getString(
            R.string.receipt_checkup_serial_number,
            serialNumber
        )
    }
}
