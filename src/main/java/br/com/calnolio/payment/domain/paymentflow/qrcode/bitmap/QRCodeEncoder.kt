/*
 * Declares QR encoding to a parcelable bitmap that fails with PalException; get() builds a new
 * QRCodeEncoderImpl on every call.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap

import br.com.calnolio.payment.domain.exception.PalException

interface QRCodeEncoder {
    @Throws(PalException::class)
    fun encodeAsBitmap(input: String): BitmapWrapper

    companion object {
        fun get(): QRCodeEncoderImpl {
            return QRCodeEncoderImpl()
        }
    }
}
