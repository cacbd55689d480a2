/*
 * Assembles a report printout as an ordered list of views. First comes one consolidated (or empty)
 * header view, then one view per brand entry in each detailed section, then a footer. After the
 * list is complete, organization branding (logo, logo size and footer text) is applied to
 * whichever of those views contain the matching ids. Filling the individual views is delegated to
 * PrintConsolidatedReportView and PrintDetailedReportView.
 */
package br.com.selvetix.receiptgenerator.view.helper

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.report.DetailedReportByBrand
import br.com.selvetix.receiptgenerator.model.report.Report
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.report.PrintConsolidatedReportView
import br.com.selvetix.receiptgenerator.view.report.PrintDetailedReportView
import br.com.calnolio.selvetix.config.helper.OrganizationProperties

class ReportViewHelper : PrintViewContract {
    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {
        // Callers must pass a ReportPrintReceipt. Any other subtype makes this cast throw
        // ClassCastException.
        val report = (printTypeReceipt as PrintTypeReceipt.ReportPrintReceipt).report
        val list = mutableListOf<View>()
        list.add(generateConsolidatedView(context, report))
        list.addAll(generateViewsToReportDetailed(context, report))
        list.add(
            PrintViewHelper.inflateViewBaseOnMeasureSpec(
                context,
                R.layout.receipt_manager_report_footer
            )
        )
        // This has to run after the footer is added, because only views already in the list
        // receive the logo and footer text.
        updateOrgFields(context, list)
        return list
    }

    private fun generateViewsToReportDetailed(context: Context, report: Report): List<View> {
        val list = mutableListOf<View>()
        // Sections are kept in their order. Each section adds as many views as it has brand
        // entries, so an empty section adds none.
        report.detailedReport.forEach {
            list.addAll(
                generateViewsToReportDetailedByBrand(
                    it.detailedReportByBrand,
                    it.title,
                    context
                )
            )
        }
        return list
    }

    /**
     * Views without the logo or footer ids are skipped through the safe calls. A missing
     * organization resource throws NotFoundException outside the loop. That ends branding for the
     * remaining views, while views already handled keep their changes.
     */
    private fun updateOrgFields(context: Context, list: List<View>) {
        val orgProps = OrganizationProperties(context)
        try {
            list.map {
                it.findViewById<ImageView>(R.id.orgLogoImageView)
                    ?.setImageDrawable(orgProps.getDrawableResource("ic_receipt_org_logo"))
                // The dimension is truncated to whole pixels by toInt(), for example 120.7 becomes
                // 120.
                it.findViewById<ImageView>(R.id.orgLogoImageView)?.layoutParams?.height =
                    orgProps.getDimensionResource("receipt_org_logo_height").toInt()
                it.findViewById<ImageView>(R.id.orgLogoImageView)?.layoutParams?.width =
                    orgProps.getDimensionResource("receipt_org_logo_width").toInt()
                it.findViewById<TextView>(R.id.footerTextView)
                    ?.text = orgProps.getStringResource("receipt_manager_report_msg_footer")
            }
        } catch (exception: Resources.NotFoundException) {
            println("Config App not found")
        }
    }

    private fun generateConsolidatedView(context: Context, report: Report): View {
        // A null consolidated report selects the empty layout. setFields is still called and
        // receives that null.
        val view = PrintViewHelper.inflateViewBaseOnMeasureSpec(
            context,
            if (report.consolidatedReport == null) R.layout.receipt_manager_report_empty else R.layout.receipt_manager_report_consolidated
        )

        PrintConsolidatedReportView.setFields(
            view,
            report.type,
            report.consolidatedReport,
            report.period,
            report.company,
            report.address,
            report.device,
            report.logo
        )
        return view
    }

    private fun generateViewsToReportDetailedByBrand(
        list: List<DetailedReportByBrand>, title: String, context: Context
    ): List<View> {
        val tempList = mutableListOf<View>()
        // The last argument is true only at index 0, so only the first brand view of each section
        // is flagged. With three brands the flags are true, false, false.
        list.onEachIndexed { index, data ->
            val view = PrintViewHelper.inflateViewBaseOnMeasureSpec(
                context,
                R.layout.receipt_manager_report_detailed
            )

            PrintDetailedReportView.setFields(
                view,
                title,
                data,
                index == 0
            )
            tempList.add(view)
        }
        return tempList
    }
}
