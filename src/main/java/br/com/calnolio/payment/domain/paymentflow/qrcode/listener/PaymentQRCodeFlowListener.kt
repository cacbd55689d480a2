/*
 * Notification form of the QR code flow, with the same two steps as
 * InternalPaymentQRCodeFlowListener but returning Unit and declaring no exceptions, so no result
 * comes back through these calls.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.listener

import br.com.calnolio.payment.domain.datamodel.Installment
import br.com.calnolio.payment.domain.datamodel.PaymentInfo
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap.BitmapWrapper

interface PaymentQRCodeFlowListener {
    fun onRequestQRCode(amount: Long, transTypeEnum: TransTypeEnum, installment: Installment)
    fun onPresentQRCode(qrCode: BitmapWrapper, paymentInfo: PaymentInfo)
}
