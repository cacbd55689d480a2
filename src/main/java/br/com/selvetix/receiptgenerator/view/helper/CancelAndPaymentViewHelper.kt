/*
 * Builds the single view for payment and cancel receipts, for both the establishment and the
 * client copy. It picks a layout from the receipt subtype, inflates it through PrintViewHelper,
 * then hands the view and the subtype's receipt model to the payment or cancel field filler.
 * Payment receipts choose between a normal and an enlarged layout from the receipt's isEnlarged
 * flag. Both cancel copies share one layout.
 */
package br.com.selvetix.receiptgenerator.view.helper

import android.content.Context
import android.view.View
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.view.cancel.PrintCancelViewHelper
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.payment.PrintPaymentViewHelper

class CancelAndPaymentViewHelper : PrintViewContract {

    /**
     * The layout chosen here must match the branch below, because each field filler looks up view
     * ids that only exist in its own layout.
     */
    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {
        val view: View = PrintViewHelper.inflateViewBaseOnMeasureSpec(
            context, getResLayoutByTypeReceipt(printTypeReceipt)
        )

        when (printTypeReceipt) {
            is PrintTypeReceipt.PaymentEstablishmentPrintReceipt -> {
                PrintPaymentViewHelper().setFields(view, printTypeReceipt.paymentEstablishmentReceipt)
            }
            is PrintTypeReceipt.PaymentClientPrintReceipt -> {
                PrintPaymentViewHelper().setFields(view, printTypeReceipt.paymentClientReceipt)
            }
            is PrintTypeReceipt.CancelEstablishmentPrintReceipt -> {
                PrintCancelViewHelper().setFields(view, printTypeReceipt.cancelEstablishmentReceipt)
            }
            is PrintTypeReceipt.CancelClientPrintReceipt -> {
                PrintCancelViewHelper().setFields(view, printTypeReceipt.cancelClientReceipt)
            }
            else -> {}
        }

        // Always a one-element list, because these receipts fit on a single view.
        return listOf(view)
    }

    /**
     * Returns 0 for receipt types this helper does not handle.
     */
    private fun getResLayoutByTypeReceipt(printTypeReceipt: PrintTypeReceipt): Int {
        return when (printTypeReceipt) {
            is PrintTypeReceipt.PaymentEstablishmentPrintReceipt -> getLayoutPayment(printTypeReceipt.paymentEstablishmentReceipt.isEnlarged)
            is PrintTypeReceipt.PaymentClientPrintReceipt -> getLayoutPayment(printTypeReceipt.paymentClientReceipt.isEnlarged)
            is PrintTypeReceipt.CancelEstablishmentPrintReceipt,
            is PrintTypeReceipt.CancelClientPrintReceipt -> R.layout.receipt_manager_cancel_establishment_and_client
            else -> 0
        }
    }

    /**
     * For example, isEnlarged = true selects the enlarged payment layout, and false selects the
     * standard one.
     */
    private fun getLayoutPayment(isEnlarged: Boolean) =
        if (isEnlarged) R.layout.receipt_manager_payment_establishment_and_client_enlarged
        else R.layout.receipt_manager_payment_establishment_and_client
}
