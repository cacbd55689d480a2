/*
 * Defines how a receipt type is turned into the list of inflated, filled views that make up one
 * printout.
 */
package br.com.selvetix.receiptgenerator.view.contract

import android.content.Context
import android.view.View
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt

interface PrintViewContract {
    fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View>
}
