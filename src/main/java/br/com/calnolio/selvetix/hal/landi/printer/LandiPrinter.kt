/*
 * Adapts the HAL Printer to a Landi device by turning a PrinterBuffer into calls on a lazily
 * obtained UPrinter. print checks the status, queues each element in order with its font size,
 * alignment or scaled PNG image, feeds paper, checks the status again and then starts the job.
 * Results reach the caller only through PrintCallback, as onSuccess or as a negative code from
 * handlePrinterError.
 */
package br.com.calnolio.selvetix.hal.landi.printer

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.VisibleForTesting
import br.com.calnolio.selvetix.hal.api.printer.DarknessLevel
import br.com.calnolio.selvetix.hal.api.printer.PrintCallback
import br.com.calnolio.selvetix.hal.api.printer.Printer
import br.com.calnolio.selvetix.hal.api.printer.PrinterBuffer
import br.com.calnolio.selvetix.hal.api.printer.customize.Alignment
import br.com.calnolio.selvetix.hal.api.printer.customize.CustomizedTextSize
import br.com.calnolio.selvetix.hal.api.printer.customize.PrinterCustomizedText
import br.com.calnolio.selvetix.hal.landi.helper.DeviceHelperComponent
import com.brirara.apiservice.aidl.printer.UPrinter
import com.brirara.apiservice.aidl.systemstatistics.USystemStatistics
import java.io.ByteArrayOutputStream
import kotlin.LazyThreadSafetyMode

class LandiPrinter(properties: Map<String, Any>) : Printer(properties),
    DeviceHelperComponent {

    companion object {

        private const val MAX_PRINTER_WIDTH = 380
        private const val BITMAP_MAX_QUALITY = 100

        private const val DEFAULT_PRINTER_STEP_PX = 100

        private const val MAX_GRAY_SCALE = 10
        private const val MEDIUM_GRAY_SCALE = 5
        private const val MIN_GRAY_SCALE = 1
    }

    /**
     * Read on every access; a missing entry or a non-Context value under KEY_CONTEXT makes the
     * cast throw.
     */
    override val context: Context
        get() = properties["KEY_CONTEXT"] as Context

    /**
     * Resolved once on first use; SYNCHRONIZED makes concurrent first calls share one instance.
     */
    private val printer: UPrinter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        deviceHelperProvider.get(context, UPrinter::class) as UPrinter
    }

    private val statistics: USystemStatistics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        deviceHelperProvider.get(
            context,
            USystemStatistics::class
        ) as USystemStatistics
    }

    /**
     * This is normally the first access to printer, so the lookup runs during construction; if it
     * throws, setPrinterDarkness swallows it and returns -1, and lazy retries the initializer on
     * the next access.
     */
    init {
        setPrinterDarkness(DarknessLevel.HIGH)
    }

    override fun print(
        printerBuffer: PrinterBuffer,
        printCallback: PrintCallback
    ) {

        // Any non-zero status stops the job before anything is queued, and the read value is
        // mapped by handlePrinterError for onError.
        val status = printer.status
        if (printer.status != 0) {
            printCallback.onError(handlePrinterError(status))
            return
        }

        printer.setHzSize(1)
        printer.setHzScale(5)

        printerBuffer.buffer.forEach { element ->

            when (element) {
                is String -> {
                    // Plain strings always print left-aligned at the default ASCII size, so a size
                    // set for an earlier customized element does not carry over.
                    setFontSizeToDefault()
                    printer.addText(0, element)
                }

                is PrinterCustomizedText -> handleCustomizedText(element)

                is Bitmap -> handleBitmap(element)

                else -> {
                    //We do not support another type of objects yet
                    printCallback.onError(-51)
                    // forEach is inline, so this return leaves print itself: no feed or startPrint
                    // follows, and elements added before the unsupported one are not removed here.
                    return
                }
            }
        }

        // A step of -1 selects the default, so step 40 feeds 40 px and step -1 feeds 100 px.
        if (printerBuffer.step != -1)
            printer.feedPix(printerBuffer.step)
        else
            printer.feedPix(DEFAULT_PRINTER_STEP_PX)

        // Checked again after queuing; a non-zero value here also means startPrint is never
        // called.
        val statusAfterQueuing = printer.status
        if (printer.status != 0) {
            printCallback.onError(handlePrinterError(statusAfterQueuing))
            return
        }

        // The callbacks run when the service calls the PrintListener, and a device error code goes
        // through the same mapping as the status checks.
        printer.startPrint {
            finish {
                printCallback.onSuccess()
            }

            error {
                printCallback.onError(handlePrinterError(it))
            }
        }

    }

    private fun handleBitmap(element: Bitmap) {
        var bitmap = element

        // Only the width is capped and the height is kept, so the aspect ratio changes: for
        // example, 760x200 becomes 380x200.
        if (bitmap.width > MAX_PRINTER_WIDTH)
            bitmap = Bitmap.createScaledBitmap(
                bitmap,
                MAX_PRINTER_WIDTH,
                bitmap.height,
                false
            )

        printer.addImage(1, convertBitmapToByteArray(bitmap))
    }

    private fun convertBitmapToByteArray(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, BITMAP_MAX_QUALITY, baos)
        return baos.toByteArray()
    }

    private fun handleCustomizedText(customizedText: PrinterCustomizedText) {

        // Strings handled in print always use 0, so only customized text can be centered or
        // right-aligned.
        val alignmentValue = when (customizedText.alignment) {
            Alignment.LEFT -> 0
            Alignment.CENTER -> 1
            Alignment.RIGHT -> 2
        }

        // Sizes not listed here make no size call, so the text keeps whatever ASCII size was set
        // last.
        when (customizedText.textSize) {
            CustomizedTextSize.HUGE_10_COLUMNS -> setFontSizeToHuge()

            CustomizedTextSize.BIG_16_COLUMNS -> setFontSizeToBig()

            CustomizedTextSize.MEDIUM_32_COLUMNS -> setFontSizeToMedium()

            CustomizedTextSize.SMALL_48_COLUMNS -> setFontSizeToSmall()

            else -> {
            }
        }

        printer.addText(
            alignmentValue,
            customizedText.text
        )

    }

    private fun setFontSizeToDefault() {
        printer.run {
            setAscSize(6)
            setAscScale(1)
        }
    }

    private fun setFontSizeToHuge() {
        printer.run {
            setAscSize(4)
            setAscScale(9)
        }
    }

    private fun setFontSizeToBig() {
        printer.run {
            setAscSize(4)
            setAscScale(2)
        }
    }

    private fun setFontSizeToMedium() {
        printer.run {
            setAscSize(4)
            setAscScale(1)
        }
    }

    private fun setFontSizeToSmall() {
        printer.run {
            setAscSize(3)
            setAscScale(4)
        }
    }

    /**
     * Returns 0 once the gray level is sent, or -1 if anything throws, including failure to obtain
     * printer.
     */
    override fun setPrinterDarkness(darkness: DarknessLevel): Int {

        try {
            when (darkness) {
                DarknessLevel.HIGH ->
                    printer.setPrnGray(MAX_GRAY_SCALE)

                DarknessLevel.MEDIUM ->
                    printer.setPrnGray(MEDIUM_GRAY_SCALE)

                DarknessLevel.LOW ->
                    printer.setPrnGray(MIN_GRAY_SCALE)
            }
        } catch (e: Throwable) {
            return -1
        }

        return 0
    }

    override fun getTotalMillimetersPrinted(): Int {
        // The item's value is converted with toInt and returned unchanged, with no scaling here.
        val value = this.statistics.getStatisticItem(
            7,
            3
        ).value

        return value.toInt()
    }

    // Maps Landi printer status codes to HAL error codes
    @VisibleForTesting
    internal fun handlePrinterError(errorCode: Int): Int {
        // Several device codes share one result: 245 and 40962 both give -56, 225 and 227 give
        // -54, and any unlisted code, such as 0, gives -52.
        return when (errorCode) {
            225, 227 -> {
                -54
            }

            238 -> {
                -58
            }

            240, 244 -> {
                -53
            }

            243 -> {
                -57
            }

            245, 40962 -> {
                -56
            }

            247 -> {
                -55
            }

            40961 -> {
                -50
            }

            else -> {
                -52
            }
        }
    }

    override fun hasPrinterSupport() = true

    /**
     * Matches the cap in handleBitmap, so bitmaps this wide pass through unscaled.
     */
    override fun getPrintWidth() = MAX_PRINTER_WIDTH

    override fun getStepsForMillimeter() = -1

    override fun getStepsToCut() = -1
}
