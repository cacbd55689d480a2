/*
 * Defines the callbacks that a payment flow consumer implements to be asked for a CVV,
 * installments, a PIN, an application choice, a quotation and an amount, and to be told when
 * online processing begins. It also inherits card removal, common flow and QR code flow callbacks,
 * so one listener serves both card and QR code payments.
 */
package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PaymentInfo
import br.com.calnolio.payment.domain.paymentflow.qrcode.listener.PaymentQRCodeFlowListener

interface PaymentFlowListener : InternalFlow.RemoveCardListener,
    InternalFlow.InternalCommonPaymentFlow,
    PaymentQRCodeFlowListener {

    fun onCvvInsertion()
    fun onInstallmentSelection()
    fun onInsertPassword(isPinOffline: Boolean, remainingPinTries: Int, supportCustomAsteriskPosition: Boolean)
    fun onTransAppSelection(candidateAppInfoList: List<CandidateAppInfo>)
    fun getQuotation(pan: String, entryMode: CardInfo.CaptureModeEnum)
    fun onCallbackInstance(callback: PaymentFlowCallback)
    fun onOnlineProcessing(paymentInfo: PaymentInfo?)
    fun onAmountRequired()
}
