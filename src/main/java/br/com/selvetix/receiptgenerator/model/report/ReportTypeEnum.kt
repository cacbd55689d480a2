/*
 * Lists the report kinds, each carrying a string resource id for its title.
 */
package br.com.selvetix.receiptgenerator.model.report

import br.com.selvetix.receiptgenerator.R

/**
 * title holds a resource id, not text, so it must be resolved through a Context before display.
 */
enum class ReportTypeEnum(val title: Int) {
    CONSOLIDATED(title = R.string.receipt_manager_report_consolidated),
    DETAILED(title = R.string.receipt_manager_report_detailed),
    COMBINED(title = R.string.receipt_manager_report_combined),
    CLOSING(title = R.string.receipt_manager_report_closing),
    SALES_HISTORY(title = R.string.receipt_manager_report_sales_history)
}
