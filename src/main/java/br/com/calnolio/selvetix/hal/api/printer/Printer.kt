package br.com.calnolio.selvetix.hal.api.printer

import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException

/**
 * Properties must hold a Context under "KEY_CONTEXT"; the pixel counters cast it without checking.
 */
abstract class Printer(val properties: Map<String, Any?>) {

    companion object {
        const val SUCCESS_FLAG = 0
        const val FAILURE_FLAG = -1

        private const val DEFAULT_PRINT_WIDTH = 384
    }

    /**
     * The method responsible for performing printing.
     *
     * @param printerBuffer the buffer to be printed.
     * @param printCallback a callback used to follow the printing steps
     * @see PrintCallback
     */
    abstract fun print(printerBuffer: PrinterBuffer, printCallback: PrintCallback)

    /**
     * The method responsible for informing platform has printer
     * support.
     *
     * @return true if has printer support, otherwise false.
     */
    abstract fun hasPrinterSupport(): Boolean

    /**
     * The method responsible for returning how many millimetres
     * was until last print operation.
     *
     * @return number of millimetres total printed
     */
    @Throws(RemoteException::class)
    open fun getTotalMillimetersPrinted(): Int {
        // Despite the name, this returns the stored sum of bitmap heights in pixels, not
        // millimetres.
        return PrintPixelStorage(properties["KEY_CONTEXT"] as Context).readPixelStorage()
    }

    /**
     * The method responsible for cleaning how many millimetres
     * was until now.
     *
     * @return number of millimetres total printed
     */
    open fun resetTotalMillimeterPrinted(): Int {
        // Always returns 0, even if the write fails.
        PrintPixelStorage(properties["KEY_CONTEXT"] as Context).writePixelStorage(0)
        return 0
    }

    /**
     * The method responsible by printing on context.
     *
     * @param printerBuffer the buffer to be printed.
     * @param printCallback a callback used to follow the printing steps.
     * @see print
     * @see PrintCallback
     */
    fun printSavingPixelSize(printerBuffer: PrinterBuffer, printCallback: PrintCallback) {
        // Only Bitmap entries are counted; text lines add nothing. Two images 100 and 50 pixels
        // high add 150.
        var pixelSizeBuffer = 0
        for (index in printerBuffer.buffer) {
            if (index is Bitmap) {
                pixelSizeBuffer += index.height
            }
        }
        // The count is stored before printing, so it grows even when print later reports an error.
        PrintPixelStorage(properties["KEY_CONTEXT"] as Context).incrementPixelSizeStorage(pixelSizeBuffer)
        print(printerBuffer, printCallback)
    }

    /**
     * The method responsible for setting Printer's darkness level,
     * the farther that value is away from 0, more dark you will
     * print the content.
     *
     * @param darkness value for printing darkness
     * @see DarknessLevel
     * @return integer flag with success or failure state
     */
    open fun setPrinterDarkness(darkness: DarknessLevel): Int {
        // The default reports failure; subclasses that support darkness must override it.
        return FAILURE_FLAG
    }

    /**
     * The method responsible for returning the number of
     * steps that need to be performed in order to obtain a millimeter
     * in the device paper.
     *
     * @return the number of steps for one millimeter.
     */
    abstract fun getStepsForMillimeter(): Int

    /**
     * The method responsible for returning the amount of steps
     * needed to fully cut the paper.
     *
     * @return the amount of steps needed to cut the paper.
     */
    abstract fun getStepsToCut(): Int

    /**
     * The method responsible for returning the maximum
     * amount of pixels that can be printed in a line of
     * paper.
     *
     * @return the amount of pixels of a paper
     */
    open fun getPrintWidth(): Int {
        // 384 pixels per line unless a subclass overrides it.
        return DEFAULT_PRINT_WIDTH
    }
}
