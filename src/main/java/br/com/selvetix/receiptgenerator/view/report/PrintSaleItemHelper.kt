/*
 * Writes one sale line into a row view: status, a short date and time, the flag, the modality, and
 * the amount converted from cents with parseCentsToReal.
 */
package br.com.selvetix.receiptgenerator.view.report

import android.view.View
import android.widget.TextView
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.DateHelper
import br.com.selvetix.receiptgenerator.helper.parseCentsToReal
import java.util.Date

object PrintSaleItemHelper {
    fun setFields(
        view: View,
        status: String,
        date: Date,
        flag: String,
        modality: String,
        amount: Long
    ) {
        with(view) {
            findViewById<TextView>(R.id.statusTextView).text = status

            // The pattern drops the year, giving day/month, then a hyphen, then 24-hour time.
            findViewById<TextView>(R.id.dateHourTextView).text =
                DateHelper.formatDateToString(date, "dd/MM - HH:mm")

            findViewById<TextView>(R.id.flagTextView).text = flag

            findViewById<TextView>(R.id.modalityTextView).text = modality

            findViewById<TextView>(R.id.amountTextView).text = amount.parseCentsToReal()
        }
    }
}
