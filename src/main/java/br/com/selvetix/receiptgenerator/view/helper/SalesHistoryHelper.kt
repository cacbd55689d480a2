/*
 * Builds a sales history printout as a list of views. A header filled with merchant and device
 * data comes first, then one item view per transaction in list order, then the shared report
 * footer. Unlike reports, no organization branding is applied to these views.
 */
package br.com.selvetix.receiptgenerator.view.helper

import android.content.Context
import android.view.View
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.report.salesHistory.SalesHistory
import br.com.selvetix.receiptgenerator.model.report.salesHistory.SalesHistoryTransaction
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.report.PrintSaleItemHelper
import br.com.selvetix.receiptgenerator.view.report.PrintSalesHistoryHelper

class SalesHistoryHelper : PrintViewContract {

    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {
        // Callers must pass a SalesHistoryReceipt. Any other subtype makes this cast throw
        // ClassCastException.
        val salesHistory =
            (printTypeReceipt as PrintTypeReceipt.SalesHistoryReceipt).salesHistory

        val list = mutableListOf<View>()
        list.add(generateSaleHistory(context, salesHistory))
        // With an empty transaction list the printout has only the header and the footer.
        list.addAll(generateViewsSaleHistory(context, salesHistory))
        list.add(
            PrintViewHelper.inflateViewBaseOnMeasureSpec(
                context, R.layout.receipt_manager_report_footer
            )
        )

        return list
    }

    private fun generateSaleHistory(context: Context, salesHistory: SalesHistory): View  {
        // The header takes the address, CNPJ, serial number, verification date and merchant name
        // straight from the model.
        val view = PrintViewHelper.inflateViewBaseOnMeasureSpec(
            context, R.layout.receipt_manager_sales_history
        )

        PrintSalesHistoryHelper.setFields(
            view,
            salesHistory.address,
            salesHistory.cnpj,
            salesHistory.serialNumber,
            salesHistory.verifyDate,
            salesHistory.merchantName
        )

        return view
    }

    private fun generateViewsSaleHistory(
        context: Context, salesHistory: SalesHistory
    ): List<View> {
        val tempList = mutableListOf<View>()
        // Produces exactly one item view per transaction, so the printout length grows with the
        // list.
        salesHistory.salesHistoryTransactionList.forEach { data ->
            tempList.add(generateReceiptItemSales(data, context))
        }
        return tempList
    }

    private fun generateReceiptItemSales(
        salesHistoryTransaction: SalesHistoryTransaction,
        context: Context
    ): View {
        val view = PrintViewHelper.inflateViewBaseOnMeasureSpec(
            context,
            R.layout.receipt_item_sales_history
        )

        // Each row shows the transaction's status, date, brand, modality and amount.
        PrintSaleItemHelper.setFields(
            view,
            salesHistoryTransaction.status,
            salesHistoryTransaction.date,
            salesHistoryTransaction.brand,
            salesHistoryTransaction.modality,
            salesHistoryTransaction.amount,
        )

        return view
    }
}
