/*
 * Wraps another Printer and forwards every call to it unchanged. Each method writes an SLF4J trace
 * line before the call, with the method name and its arguments, and another after it, with the
 * returned value. The superclass is given the wrapped printer's properties, so both report the
 * same ones. If the wrapped call throws, the second line is skipped and the exception reaches the
 * caller as is.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import android.os.RemoteException
import br.com.calnolio.selvetix.hal.api.printer.DarknessLevel
import br.com.calnolio.selvetix.hal.api.printer.PrintCallback
import br.com.calnolio.selvetix.hal.api.printer.Printer
import br.com.calnolio.selvetix.hal.api.printer.PrinterBuffer
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PrinterLogger(val original: Printer) : Printer(original.properties) {
    /**
     * The logger is named by a fixed string, not by the class, so log configuration must use the
     * name PrinterLogger to turn these trace lines on.
     */
    private val logger: Logger = LoggerFactory.getLogger("PrinterLogger")

    override fun hasPrinterSupport(): Boolean {
        logger.trace("{}()", "hasPrinterSupport")
        val r = original.hasPrinterSupport()
        logger.trace("{} = {}", "hasPrinterSupport", r)
        return r
    }

    override fun print(printerBuffer: PrinterBuffer, printCallback: PrintCallback) {
        // The arguments go into a map so they print as name=value pairs, such as
        // {printerBuffer=..., printCallback=...}. The map is built even when trace logging is off.
        logger.trace("{}({})", "print", mapOf("printerBuffer" to printerBuffer, "printCallback" to printCallback))
        // The caller's callback is wrapped in a PrintCallbackLogger before it is passed on, so the
        // wrapped printer receives the wrapper, not the caller's callback. The trace line below
        // marks the return of this call, not any callback event.
        original.print(printerBuffer, PrintCallbackLogger(printCallback))
        logger.trace("{} = {}", "print", Unit)
        return 
    }

    override fun getStepsToCut(): Int {
        logger.trace("{}()", "getStepsToCut")
        val r = original.getStepsToCut()
        logger.trace("{} = {}", "getStepsToCut", r)
        return r
    }

    override fun getStepsForMillimeter(): Int {
        logger.trace("{}()", "getStepsForMillimeter")
        val r = original.getStepsForMillimeter()
        logger.trace("{} = {}", "getStepsForMillimeter", r)
        return r
    }

    @Throws(RemoteException::class)
    override fun getTotalMillimetersPrinted(): Int {
        logger.trace("{}()", "getTotalMillimetersPrinted")
        val r = original.getTotalMillimetersPrinted()
        logger.trace("{} = {}", "getTotalMillimetersPrinted", r)
        return r
    }

    override fun resetTotalMillimeterPrinted(): Int {
        logger.trace("{}()", "resetTotalMillimeterPrinted")
        val r = original.resetTotalMillimeterPrinted()
        logger.trace("{} = {}", "resetTotalMillimeterPrinted", r)
        return r
    }

    override fun getPrintWidth(): Int {
        logger.trace("{}()", "getPrintWidth")
        val r = original.getPrintWidth()
        logger.trace("{} = {}", "getPrintWidth", r)
        return r
    }

    override fun setPrinterDarkness(darkness: DarknessLevel): Int {
        logger.trace("{}({})", "setPrinterDarkness", mapOf("darkness" to darkness))
        val r = original.setPrinterDarkness(darkness)
        logger.trace("{} = {}", "setPrinterDarkness", r)
        return r
    }

}
