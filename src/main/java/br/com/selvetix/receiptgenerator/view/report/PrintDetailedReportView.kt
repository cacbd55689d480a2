/*
 * Fills one per-brand block of a detailed report with a title, subtitle, approved and cancelled
 * counts, their amounts and the total. The isFirst flag lets a caller repeat the block for several
 * brands while the title appears only once.
 */
package br.com.selvetix.receiptgenerator.view.report

import android.view.View
import android.widget.TextView
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.parseCentsToReal
import br.com.selvetix.receiptgenerator.model.report.DetailedReportByBrand

object PrintDetailedReportView {
    fun setFields(view: View, title: String, report: DetailedReportByBrand, isFirst: Boolean) {
        view.findViewById<TextView>(R.id.titleTextView).text = title
        // The title text is always set, but only the first block shows it; later blocks collapse
        // it with GONE.
        view.findViewById<TextView>(R.id.titleTextView).visibility =
            if (isFirst) View.VISIBLE else View.GONE

        view.findViewById<TextView>(R.id.subTitleTextView).text = report.subTitle


        view.findViewById<TextView>(R.id.totalApprovedTextView).text =
            report.totalNumberApprovedTransactions.toInt().toString()

        view.findViewById<TextView>(R.id.totalCanceledTextView).text =
            report.totalNumberCancelledTransactions.toInt().toString()

        view.findViewById<TextView>(R.id.valueApprovedTextView).text =
            report.totalAmountApproved.parseCentsToReal()

        // The cancelled amount gets a leading minus sign added in front of whatever
        // parseCentsToReal returns.
        view.findViewById<TextView>(R.id.valueCanceledTextView).text =
            String.format("-%s", report.totalAmountCancelled.parseCentsToReal())

        view.findViewById<TextView>(R.id.totalValueTextView).text =
            report.totalAmount.parseCentsToReal()
    }
}
