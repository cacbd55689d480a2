/*
 * Turns a PrintTypeReceipt into printable bitmaps. ReceiptManagerContract gives out a
 * ReceiptUseCase bound to a Context. run picks a view helper by receipt kind, lets it build its
 * views with that context, and renders each view to an ARGB bitmap in the order the helper
 * returned them.
 */
package br.com.selvetix.receiptgenerator.usecase

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.helper.CancelAndPaymentViewHelper
import br.com.selvetix.receiptgenerator.view.helper.PrinterCheckupHelper
import br.com.selvetix.receiptgenerator.view.helper.ReportViewHelper
import br.com.selvetix.receiptgenerator.view.helper.SalesHistoryHelper
import br.com.selvetix.receiptgenerator.view.rav.RavAutomaticViewHelper
import br.com.selvetix.receiptgenerator.view.rav.RavSpotViewHelper
import br.com.selvetix.receiptgenerator.view.support.SupportLastErrorsHelper

/**
 * Entry point of the receipt generator: getReceipt(context).run(receipt) gives the receipt as
 * bitmaps, one per view, in print order.
 */
object ReceiptManagerContract {
    /**
     * Makes a new use case on each call. It keeps only the context between runs.
     */
    fun getReceipt(context: Context): ReceiptUseCase = ReceiptUseCase(context)
}

class ReceiptUseCase(private val context: Context) {

    fun run(printTypeReceipt: PrintTypeReceipt): List<Bitmap> =
        viewContract(printTypeReceipt).createView(context, printTypeReceipt).map { toBitmap(it) }

    /**
     * The four payment and cancel kinds share one helper. A new helper instance is created for
     * every run.
     */
    private fun viewContract(printTypeReceipt: PrintTypeReceipt): PrintViewContract =
        when (printTypeReceipt) {
            is PrintTypeReceipt.PaymentEstablishmentPrintReceipt,
            is PrintTypeReceipt.PaymentClientPrintReceipt,
            is PrintTypeReceipt.CancelEstablishmentPrintReceipt,
            is PrintTypeReceipt.CancelClientPrintReceipt -> CancelAndPaymentViewHelper()
            is PrintTypeReceipt.PrinterCheckupReceipt -> PrinterCheckupHelper()
            is PrintTypeReceipt.ReportPrintReceipt -> ReportViewHelper()
            is PrintTypeReceipt.SalesHistoryReceipt -> SalesHistoryHelper()
            is PrintTypeReceipt.RavAutomaticReceipt -> RavAutomaticViewHelper()
            is PrintTypeReceipt.RavSpotReceipt -> RavSpotViewHelper()
            is PrintTypeReceipt.SupportLastErrorsReceipt -> SupportLastErrorsHelper()
        }

    /**
     * The helpers set texts and visibilities after the first layout pass, so the view is measured
     * again at its width before it is drawn on a white background.
     */
    private fun toBitmap(view: View): Bitmap {
        // Uses view.width from the earlier layout, as PrintViewHelper performs it. Before any
        // layout, view.width is 0. The height is left unspecified, so content the helpers added is
        // measured in full.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // The height is at least 1, because createBitmap rejects a zero dimension. An empty view
        // therefore still gives a one-pixel-high white strip.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, maxOf(view.measuredHeight, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Fills the bitmap white first, so areas the view leaves transparent come out white in the
        // bitmap.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }
}
