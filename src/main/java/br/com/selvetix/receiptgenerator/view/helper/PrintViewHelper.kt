package br.com.selvetix.receiptgenerator.view.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View

object PrintViewHelper {
    /** Printable width of the receipt paper, in dots. */
    private const val PRINT_WIDTH = 384

    /**
     * Inflates the layout detached from any window and measures it at the paper width with a free
     * height, then lays it out, so the view can be drawn to a bitmap as it is.
     */
    fun inflateViewBaseOnMeasureSpec(context: Context, layoutRes: Int): View {
        // With no parent, the root's layout_ attributes are ignored; the measure specs below set
        // the size instead.
        val view = LayoutInflater.from(context).inflate(layoutRes, null, false)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(PRINT_WIDTH, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Layout runs here so the view has a width; toBitmap later measures the view again at that
        // width.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }
}
