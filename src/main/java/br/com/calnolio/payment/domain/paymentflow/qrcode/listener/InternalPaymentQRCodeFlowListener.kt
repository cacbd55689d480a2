/*
 * Synchronous form of the QR code flow listener, where each step returns its result to the caller
 * and may throw PalException.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.listener

import br.com.calnolio.payment.domain.datamodel.Installment
import br.com.calnolio.payment.domain.datamodel.PaymentInfo
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap.BitmapWrapper
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.InputQRCodeResult
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.TransactionData

/**
 * Unlike PaymentQRCodeFlowListener, both methods return values, of the same two types that
 * PaymentQRCodeFlowCallback accepts.
 */
interface InternalPaymentQRCodeFlowListener {
    @Throws(PalException::class)
    fun onRequestQRCode(amount: Long, transTypeEnum: TransTypeEnum, installment: Installment): InputQRCodeResult
    @Throws(PalException::class)
    fun onPresentQRCode(qrCode: BitmapWrapper, paymentInfo: PaymentInfo): TransactionData
}
