/*
 * Declares the QR code payment flow: a caller sets a listener, can supply a PaymentOnlineResult,
 * and then starts one of the pay overloads, which may throw PalException or InterruptedException.
 * stopPayment aborts a running payment. The companion inject returns the implementation.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode

import br.com.calnolio.payment.domain.datamodel.Installment
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.InternalFlow

interface PaymentQRCodeFlow {

    @Throws(PalException::class, InterruptedException::class)
    fun pay(amount: Int)
    @Throws(PalException::class, InterruptedException::class)
    fun pay(amount: Int, transTypeEnum: TransTypeEnum?)
    @Throws(PalException::class, InterruptedException::class)
    fun pay(amount: Int, transTypeEnum: TransTypeEnum?, installment: Installment)
    fun setPaymentQRCodeFlowListener(paymentQRCodeFlowListener: InternalFlow.InternalPaymentFlowListener)
    fun stopPayment()
    fun setPaymentOnlineResult(paymentOnlineResult: PaymentOnlineResult)

    companion object {
        // Each call builds a new PaymentQRCodeFlowImpl, so listener and payment state are never
        // shared between injected flows.
        fun inject(): PaymentQRCodeFlow = PaymentQRCodeFlowImpl()
    }

}
