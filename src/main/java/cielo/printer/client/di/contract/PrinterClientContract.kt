/*
 * Declares the printer client API: binding and unbinding, printing plain or styled text, columns,
 * bar codes, QR codes and bitmaps, and reading or resetting a printed-line counter. The counter
 * calls answer through PrinterOperationListener, while print outcomes, including running out of
 * paper, go to the PrinterServiceListener set with setPrinterListener.
 */
package cielo.printer.client.di.contract

import android.graphics.Bitmap

interface PrinterClientContract {

    interface PrinterOperationListener {
        fun onResult(linesAmount: Long)
        fun onSuccess()
        fun onError(e: Throwable)
    }

    interface PrinterServiceListener{
        fun onSuccess(printedLines: Long)
        fun onError(e: Throwable)
        fun onWithoutPaper()
    }

    fun setPrinterListener(printerListener: PrinterServiceListener)

    fun bind()
    fun unbind()

    fun printText(string: String)

    fun printBarCode(text: String,
                     align: Int,
                     width: Int,
                     height: Int,
                     showContent: Boolean)

    fun printQrCode(text: String,
                    align: Int,
                    size: Int)

    fun printBitmap(bitmap: Bitmap)

    fun printText(string: String,
                  style: Map<String, Int>)

    /**
     * Column overloads differ only in style shape: this one applies one map to every text, the
     * next takes a list of maps.
     */
    fun printText(string: Array<String>,
                  style: Map<String, Int>)

    fun printText(string: Array<String>,
                  style: List<Map<String, Int>>)


    fun printBitmap(bitmap: Bitmap,
                    style: Map<String, Int>)

    fun getCounterLinesPrinted(printerListener: PrinterOperationListener)

    fun restartCounterLinesPrinted(printerListener: PrinterOperationListener)

}
