/*
 * Bridges the domain PrinterApi to the hal Printer, building a hal PrinterBuffer for each print
 * and wrapping the domain callback in PrintCallbackAdapter so hal print events reach the caller.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import br.com.calnolio.payment.domain.datamodel.PrinterBuffer
import br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface
import br.com.calnolio.payment.domain.interfaces.PrintCallback
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi
import br.com.calnolio.selvetix.hal.api.printer.Printer
import br.com.calnolio.selvetix.pal.hal.callbacks.PrintCallbackAdapter

class PrinterAdapter(private val printer: Printer) : PrinterApi {
    override fun hasPrinterSupport() = printer.hasPrinterSupport()

    override fun print(printerBuffer: PrinterBuffer, printCallback: PrintCallback) {
        // A step of -1 selects the printer's own getStepsToCut value; any other value, 0 included,
        // is passed through as given.
        val steps = if (printerBuffer.step != -1) printerBuffer.step else printer.getStepsToCut()
        printer.print(
            br.com.calnolio.selvetix.hal.api.printer.PrinterBuffer(
                toHalPrinterBuffer(printerBuffer.buffer),
                steps
            ),
            PrintCallbackAdapter(printCallback)
        )
    }

    /**
     * Wraps each CustomizedTextInterface item in CustomizedTextAdapter and keeps every other item
     * as is, in the same order; an empty buffer yields an empty list.
     */
    private fun toHalPrinterBuffer(buffer: List<Any>): MutableList<Any> =
        buffer.map {
            when (it) {
                is CustomizedTextInterface -> CustomizedTextAdapter(it)
                else -> it
            }
        }.toMutableList()
}
