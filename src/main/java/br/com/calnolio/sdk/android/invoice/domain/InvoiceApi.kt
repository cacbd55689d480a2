/*
 * Defines the callback-based contract for creating, reading, probing, cancelling and reverting
 * payment orders, plus a factory that builds the implementation. No method returns a value, so
 * results reach the caller only through the passed callbacks. Each callback also receives
 * analytics SendEvent data: a single event for create, cancel and revert, and a list for the two
 * receipt methods. get joins the caller's WalletInfo with repositories taken from
 * InvoiceComponent.
 */
package br.com.calnolio.sdk.android.invoice.domain

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.invoice.di.InvoiceComponent
import br.com.calnolio.sdk.android.invoice.domain.model.request.CancelReasonRequestEnum
import br.com.calnolio.sdk.android.invoice.domain.model.request.PaymentInfo
import br.com.calnolio.sdk.android.invoice.domain.model.request.RefundInfoRequest
import br.com.calnolio.sdk.android.invoice.domain.model.response.PaymentOrder
import br.com.calnolio.sdk.android.invoice.domain.model.response.PaymentOrderReceipt
import br.com.calnolio.sdk.android.invoice.domain.model.response.RefundInfoResponse

interface InvoiceApi {

    fun createPaymentOrder(
        stoneCode: String,
        paymentInfo: PaymentInfo,
        onComplete: (PaymentOrder, SendEvent) -> Unit,
        onError: (Throwable, SendEvent) -> Unit
    )

    /**
     * Takes onChange as well as onComplete, so a caller must be ready to receive a receipt through
     * either callback.
     */
    fun getPaymentOrderReceipt(
        paymentOrderId: String,
        onChange: (PaymentOrderReceipt, List<SendEvent>) -> Unit,
        onComplete: (PaymentOrderReceipt, List<SendEvent>) -> Unit,
        onError: (Throwable, List<SendEvent>) -> Unit,
        onAbort: (List<SendEvent>) -> Unit
    )

    fun probePaymentOrderReceipt(
        paymentOrderId: String,
        onComplete: (PaymentOrderReceipt, List<SendEvent>) -> Unit,
        onError: (Throwable, List<SendEvent>) -> Unit,
        onAbort: (List<SendEvent>) -> Unit
    )

    fun cancelPaymentOrder(
        stoneCode: String,
        refundInfoRequest: RefundInfoRequest,
        onComplete: (RefundInfoResponse, SendEvent) -> Unit,
        onError: (Throwable, SendEvent) -> Unit
    )

    /**
     * Takes the same inputs and callbacks as cancelPaymentOrder, plus a CancelReasonRequestEnum.
     */
    fun revertPaymentOrder(
        stoneCode: String,
        refundInfoRequest: RefundInfoRequest,
        cancelReasonRequestEnum: CancelReasonRequestEnum,
        onComplete: (RefundInfoResponse, SendEvent) -> Unit,
        onError: (Throwable, SendEvent) -> Unit
    )
    /**
     * Takes no payment order id, so its signature ties it to no particular request.
     */
    fun abort()

    companion object {
        // Returns a new InvoiceApiImpl on every call; only the wallet argument changes from one
        // call to the next.
        fun get(wallet: WalletInfo): InvoiceApi {
            return InvoiceApiImpl(
                wallet = wallet,
                createPaymentOrderRepository = InvoiceComponent.createPaymentOrderRepository,
                getPaymentOrderReceiptRepository = InvoiceComponent.getPaymentOrderReceiptRepository,
                probePaymentOrderReceiptRepository = InvoiceComponent.probePaymentOrderReceiptRepository,
                refundPaymentOrderRepository = InvoiceComponent.refundPaymentOrderRepository,
                metadataRepository = InvoiceComponent.metadataRepository,
                merchantRepository = InvoiceComponent.merchantRepository
            )
        }
    }
}
