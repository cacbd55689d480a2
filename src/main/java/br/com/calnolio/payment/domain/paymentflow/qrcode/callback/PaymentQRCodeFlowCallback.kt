/*
 * Accepts the two results of the QR code payment flow, the QR code input result and the
 * transaction data, through separate setters.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.callback

import br.com.calnolio.payment.domain.paymentflow.qrcode.model.InputQRCodeResult
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.TransactionData

interface PaymentQRCodeFlowCallback {
    fun setInputQRCode(inputQRCodeResult: InputQRCodeResult)
    fun setTransactionData(transactionData: TransactionData)
}
