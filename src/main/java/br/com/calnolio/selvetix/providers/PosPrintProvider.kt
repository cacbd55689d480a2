/*
 * Sends a buffer of lines and images to the platform printer, obtained from PAL, as a BaseProvider
 * background task. Callers fill printerBuffer through the add methods before the task runs.
 * doInBackground runs the base step and then print, which hands the whole buffer to the printer in
 * one call. print then blocks on a ConditionVariable until the print callback opens it. Outcomes
 * are reported only through the inherited errorsList and success.
 */
package br.com.calnolio.selvetix.providers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.ConditionVariable
import android.util.Base64

import br.com.calnolio.pay.core.PAL
import br.com.calnolio.pay.core.PrinterProvider
import br.com.calnolio.payment.domain.datamodel.PrinterBuffer
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.PrintCallback

import stone.application.enums.ErrorsEnum
import stone.application.interfaces.StoneCustomizedText
import stone.logger.StoneLogger
import stone.providers.BaseProvider
import stone.providers.model.printer.CustomizedText
import stone.repository.transaction.TransactionRepository
import stone.utils.CacheHelper
import stone.utils.pal.PalTransactionParser

open class PosPrintProvider : BaseProvider {

    // region Fields
    private val logger = StoneLogger.getLogger("PosPrintProvider")

    private val conditionVariable = ConditionVariable()
    /**
     * Filled by the add methods and sent in a single print call. The first constructor creates an
     * empty buffer; the second takes a caller-supplied one together with the base class's
     * CacheHelper and TransactionRepository.
     */
    private val printerBuffer: PrinterBuffer
    // endregion

    // region Constructors
    constructor(context: Context) : super(context) {
        printerBuffer = PrinterBuffer()
    }

    constructor(
        context: Context,
        printerBuffer: PrinterBuffer,
        cacheHelper: CacheHelper,
        transactionRepository: TransactionRepository
    ) : super(context, cacheHelper, transactionRepository) {
        this.printerBuffer = printerBuffer
    }
    // endregion

    // region BaseProvider functions
    override fun doInBackground(vararg args: Any?): Any? {
        logger.trace("doInBackground(params = {})", args)

        // Cast to a non-null Boolean. When the base step fails, the current success value is
        // returned and nothing is printed.
        val backgroundSuccess = super.doInBackground(*args) as Boolean
        if (!backgroundSuccess) {
            return success
        }

        print()

        logger.trace("doInBackground")

        // Returns null after printing, whatever the outcome; the result is read from success and
        // errorsList.
        return null
    }
    // endregion

    // region Internal functions
    internal fun print() {
        logger.debug("print()")

        val printerProvider: PrinterProvider

        // A PAL failure records UNEXPECTED_STATUS_COMMAND and returns without printing or waiting.
        try {
            printerProvider = PAL.getPrinterProvider()
        } catch (e: PalException) {
            logger.error("Error getting printer provider", e)
            errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND)
            return
        }

        if (printerProvider.isSupportedPrinting()) {
            printerProvider.print(printerBuffer, object : PrintCallback {
                override fun onSuccess() {
                    success = true
                    conditionVariable.open()
                }

                // Converts the printer code through PalTransactionParser into errorsList, then
                // releases the waiting thread.
                override fun onError(errorCode: Int) {
                    errorsList.add(
                        PalTransactionParser.parsePalResultCodeToErrorsEnum(
                            -5,
                            errorCode
                        )
                    )
                    conditionVariable.open()
                }
            })

            // Blocks until either callback opens the variable. On printers without printing
            // support, this wait is skipped.
            conditionVariable.block()

            logger.debug("print")
        } else {
            errorsList.add(ErrorsEnum.NO_PRINT_SUPPORT)
        }
    }
    // endregion

    // region Public functions
    fun addBitmap(bitmap: Bitmap) {
        logger.debug("addBitmap(bitmap= {})", bitmap)

        printerBuffer.addImage(bitmap)

        logger.debug("addBitmap")
    }

    fun addLine(line: String) {
        logger.debug("addLine(line= {})", line)

        printerBuffer.addLine(line)

        logger.debug("addLine")
    }

    @Deprecated("This method will be removed in the next major version")
    fun addLine(stoneCustomizedText: StoneCustomizedText) {
        logger.debug("addLine(stoneCustomizedText={})", stoneCustomizedText)

        printerBuffer.addLine(CustomizedText(stoneCustomizedText))

        logger.debug("addLine")
    }

    /**
     * Decodes the text with Base64.DEFAULT, turns the bytes into a Bitmap and appends it through
     * addBitmap.
     */
    fun addBase64Image(encodedImage: String) {
        logger.debug("addBase64Image(encodedImage={})", encodedImage)

        val image = Base64.decode(encodedImage, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)

        addBitmap(bitmap)

        logger.debug("addBase64Image")
    }
    // endregion

}
