/*
 * Creates and binds a PrinterClientImpl on construction and forwards each print job to it. Before
 * forwarding, every print call installs a fresh service listener. That listener relays callbacks
 * to the caller's PrinterListener. On success, it first broadcasts the printed-line count through
 * IntentHelper, then reports success.
 */
package cielo.sdk.printer

import android.content.Context
import android.graphics.Bitmap
import cielo.printer.client.PrinterClientImpl
import cielo.printer.client.di.contract.PrinterClientContract
import cielo.sdk.order.PrinterListener

class PrinterManager(private val context: Context) {
    private var printerClient: PrinterClientImpl? = null

    init {
        printerClient = PrinterClientImpl(context)
        printerClient?.bind()
    }

    fun printText(text: String, style: Map<String, Int>, printerListener: PrinterListener) {
        configPrinterListener(printerListener)
        printerClient?.printText(text, style)
    }

    fun printMultipleColumnText(stringArray: Array<String>, style: List<Map<String, Int>>, printerListener: PrinterListener) {
        configPrinterListener(printerListener)
        printerClient?.printText(stringArray, style)
    }

    fun printImage(image: Bitmap, style: Map<String, Int>, printerListener: PrinterListener) {
        configPrinterListener(printerListener)
        printerClient?.printBitmap(image, style)
    }

    fun printBarCode(text: String, align: Int, width: Int, height: Int, showContent: Boolean, printerListener: PrinterListener) {
        configPrinterListener(printerListener)
        printerClient?.printBarCode(text, align, width, height, showContent)
    }

    fun printQrCode(text: String, align: Int, size: Int, printerListener: PrinterListener) {
        configPrinterListener(printerListener)
        printerClient?.printQrCode(text, align, size)
    }

    /**
     * Runs before each print so that call's callbacks reach its own printerListener.
     */
    private fun configPrinterListener(printerListener: PrinterListener) {
        try {
            printerClient?.setPrinterListener(object : PrinterClientContract.PrinterServiceListener {
                override fun onSuccess(printedLines: Long) {
                    // printerClient is assigned only in init, so the non-null assertion holds
                    // here; the flush broadcast is sent before the caller is told of success.
                    IntentHelper.flushPrintedLinesCount(context, printerClient!!, printedLines)
                    printerListener.onPrintSuccess()
                }

                override fun onError(e: Throwable) {
                    printerListener.onError(e)
                }

                override fun onWithoutPaper() {
                    printerListener.onWithoutPaper()
                }
            })
        } catch (e: Exception) {
            // Any failure while setting the listener reaches the caller as a bare
            // UnsupportedOperationException without the original cause, and the print call still
            // runs afterwards.
            printerListener.onError(UnsupportedOperationException())
        }
    }
}
