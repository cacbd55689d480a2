/*
 * Fills the header and totals of a consolidated report print view. The header is built from the
 * company, an optional address, the device and an optional logo, plus a check-in line stamped with
 * the current time when setFields runs. The body shows the report type and the start and end of
 * the period. If the report itself is null, the method stops after the period and leaves all
 * totals and payment groups as the layout defines them. Two private extensions support this: one
 * toggles VISIBLE or GONE, the other formats a Date as separate date and time arguments for a
 * string resource.
 */
package br.com.selvetix.receiptgenerator.view.report

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.DateHelper
import br.com.selvetix.receiptgenerator.helper.parseCentsToReal
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.selvetix.receiptgenerator.model.report.ConsolidatedReport
import br.com.selvetix.receiptgenerator.model.report.Period
import br.com.selvetix.receiptgenerator.model.report.ReportTypeEnum
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import java.util.Date

object PrintConsolidatedReportView {

    fun setFields(
        view: View,
        type: ReportTypeEnum,
        consolidatedReport: ConsolidatedReport?,
        period: Period,
        company: Company,
        address: Address?,
        device: Device,
        logo: Bitmap?
    ) {
        // Set values on information header
        view.findViewById<TextView>(R.id.companyNameTextView).text = company.name
        // Date() is taken at render time, so the check-in text reflects when the view is filled,
        // not any date in the report.
        view.findViewById<TextView>(R.id.checkedTextView).text = view.context.getString(
            R.string.receipt_manager_report_checked_in, DateHelper.formatDateToString(
                Date(), "dd/MM/yyyy • HH:mm"
            )
        )

        // The address line is filled only when an address exists; the next statement handles the
        // null case.
        address?.let { validAddress ->
            view.findViewById<TextView>(R.id.addressTextView).text = view.context.getString(
                R.string.receipt_manager_address,
                validAddress.street,
                validAddress.number,
                validAddress.city,
                validAddress.state
            )
        }

        // The right side of the Elvis runs only when address is null, collapsing the address view
        // so it takes no space.
        address ?: view.findViewById<TextView>(R.id.addressTextView).visible(false)

        // The format resource is supplied by the Company object rather than fixed here.
        view.findViewById<TextView>(R.id.companyTaxIdTextView).text = view.context.getString(
            company.stringResourceToTaxIdentificationNumber, company.taxIdentificationNumber
        )

        view.findViewById<TextView>(R.id.serialAndVersionTextView).text = view.context.getString(
            R.string.receipt_manager_serial_with_version,
            device.serial,
            device.version
        )

        // Without a logo, the image view keeps whatever drawable the layout sets.
        logo?.let {
            view.findViewById<ImageView>(R.id.orgLogoImageView).setImageBitmap(logo)
        }

        // Set values on information body
        view.findViewById<TextView>(R.id.reportTypeTextView).setText(type.title)
        view.findViewById<TextView>(R.id.initialDateTextView).text =
            period.initial.getDatePeriodFormatted(R.string.receipt_manager_report_initial_date, view.context)
        view.findViewById<TextView>(R.id.finalDateTextView).text =
            period.final.getDatePeriodFormatted(R.string.receipt_manager_report_final_date, view.context)

        // Early return: a null report leaves the counts, the amounts and the QR code and wallet
        // groups untouched.
        consolidatedReport ?: return
        // Each optional payment group is shown only for a strictly positive total. For example,
        // totalAmountQrCode 0 hides the QR code group, while 150 shows it.
        view.findViewById<Group>(R.id.qrCodeGroup).visible(consolidatedReport.totalAmountQrCode > 0L)
        view.findViewById<Group>(R.id.walletGroup).visible(consolidatedReport.totalAmountWallet > 0L)

        // Counts are narrowed with toInt() before being turned into text.
        view.findViewById<TextView>(R.id.totalTransactionsApprovedTextView).text =
            consolidatedReport.totalNumberApprovedTransactions.toInt().toString()
        view.findViewById<TextView>(R.id.totalTransactionsCanceledTextView).text =
            consolidatedReport.totalNumberCancelledTransactions.toInt().toString()

        // Every amount is turned from cents into display text by parseCentsToReal.
        view.findViewById<TextView>(R.id.valueDebitTextView).text =
            consolidatedReport.totalAmountDebit.parseCentsToReal()

        view.findViewById<TextView>(R.id.valueCreditTextView).text =
            consolidatedReport.totalAmountCredit.parseCentsToReal()

        view.findViewById<TextView>(R.id.valueVoucherTextView).text =
            consolidatedReport.totalAmountVoucher.parseCentsToReal()

        view.findViewById<TextView>(R.id.valueWalletTextView).text =
            consolidatedReport.totalAmountWallet.parseCentsToReal()

        view.findViewById<TextView>(R.id.valueQrCodeTextView).text =
            consolidatedReport.totalAmountQrCode.parseCentsToReal()

        // The total is shown as the report gives it, not summed from the lines above.
        view.findViewById<TextView>(R.id.totalValueTextView).text =
            consolidatedReport.totalAmount.parseCentsToReal()
    }

    /**
     * GONE is used rather than INVISIBLE, so hidden views and the views referenced by a Group
     * release their layout space.
     */
    private fun View.visible(value: Boolean) {
        if (value)
            this.visibility = View.VISIBLE
        else
            this.visibility = View.GONE
    }

    /**
     * Formats one Date twice, as dd/MM/yyyy and HH:mm, and passes them as the first and second
     * arguments of aStringRes, so that resource expects two placeholders in that order.
     */
    private fun Date.getDatePeriodFormatted(aStringRes: Int, context: Context): String =
        context.getString(
            aStringRes,
            DateHelper.formatDateToString(
                this, "dd/MM/yyyy"
            ),
            DateHelper.formatDateToString(
                this, "HH:mm"
            )
        )
}
