/*
 * Fills the sales history header: the merchant name is set directly, while the address, cnpj,
 * serial number and verification date are each wrapped in their own string resource through the
 * view's context. Every parameter is non-null and is used as passed.
 */
package br.com.selvetix.receiptgenerator.view.report

import android.view.View
import android.widget.TextView
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.common.Address

object PrintSalesHistoryHelper {
    fun setFields(
        view: View,
        address: Address,
        cnpj: String,
        serialNumber: String,
        verifyDate: String,
        merchantName: String
    ) {
        with(view) {
            findViewById<TextView>(R.id.merchantNameTextView).text = merchantName

            // Street, number, city and state are passed in that order, so they fill the address
            // resource's placeholders in that order.
            findViewById<TextView>(R.id.addressTextView).text =
                context.getString(R.string.receipt_manager_sales_history_address,
                    address.street, address.number, address.city, address.state)

            findViewById<TextView>(R.id.cnpjTextView).text =
                context.getString(R.string.receipt_manager_sales_history_cnpj, cnpj)

            findViewById<TextView>(R.id.SerialNumberTextView).text =
                context.getString(R.string.receipt_manager_sales_history_serial_number, serialNumber)


            // No date formatting happens here; verifyDate arrives as text and is inserted as
            // given.
            findViewById<TextView>(R.id.dateSaleHistoricTextView).text =
                context.getString(R.string.receipt_manager_sales_history_date, verifyDate)
        }
    }
}
