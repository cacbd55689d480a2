/*
 * Turns a string into a QR code bitmap. ZXing builds a module matrix requested at 432 by 432, each
 * cell becomes an opaque black or white ARGB pixel, and the bitmap is wrapped for parceling.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap

import android.graphics.Bitmap
import android.graphics.Color
import br.com.calnolio.payment.domain.constants.PALResultCode
import br.com.calnolio.payment.domain.exception.PalException
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import org.slf4j.LoggerFactory

class QRCodeEncoderImpl: QRCodeEncoder {

    private val qrCodeWriter = QRCodeWriter()
    private val logger = LoggerFactory.getLogger(QRCodeEncoderImpl::class.java)

    @Throws(PalException::class)
    override fun encodeAsBitmap(input: String): BitmapWrapper {

        logger.trace("encodeAsBitmap(input = '{}')", input)

        val bitMatrix = try {
            qrCodeWriter.encode(input, BarcodeFormat.QR_CODE, WIDTH_HEIGHT_STRIDE, WIDTH_HEIGHT_STRIDE)
        } catch (e: WriterException) {
            throw PalException(PALResultCode.QRCODE_ERROR, PALResultCode.QRCodeError.QR_CODE_ENCODE_ERROR, e.message)
        }

        val width = bitMatrix.width
        val height = bitMatrix.height
        // The array is laid out row by row, so cell (x, y) goes to index y * width + x. With a
        // width of 432, cell (5, 2) is at index 869.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, OFFSET_X_Y, WIDTH_HEIGHT_STRIDE, OFFSET_X_Y, OFFSET_X_Y, width, height)

        logger.trace("encodeAsBitmap")

        return BitmapWrapper(bitmap)
    }

    companion object {
        /**
         * This value is both the requested matrix size and the row stride passed to setPixels.
         */
        private const val WIDTH_HEIGHT_STRIDE = 432
        private const val OFFSET_X_Y = 0
    }
}
