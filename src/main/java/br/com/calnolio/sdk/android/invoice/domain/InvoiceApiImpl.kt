/*
 * Adapts the invoice repositories to the InvoiceApi contract. Each call reads the wallet's
 * authorization and builds a request from the wallet's provider id, a merchant looked up by stone
 * code, and system and device metadata. It then hands wrapped callbacks to a repository, and
 * responses are mapped into domain models before the caller's callbacks see them. Receipt lookups
 * come in two forms: a watched lookup that forwards every change and can be aborted, and a probe
 * that keeps only the latest change events and passes a fixed timeout. Cancellation is a reversal
 * with a fixed customer-cancellation reason.
 */
package br.com.calnolio.sdk.android.invoice.domain

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.invoice.data.domain.response.CreatePaymentOrderResponse
import br.com.calnolio.sdk.android.invoice.data.domain.response.GetPaymentOrderReceiptResponse
import br.com.calnolio.sdk.android.invoice.data.repository.CreatePaymentOrderRepository
import br.com.calnolio.sdk.android.invoice.data.repository.GetPaymentOrderReceiptRepository
import br.com.calnolio.sdk.android.invoice.data.repository.MerchantRepository
import br.com.calnolio.sdk.android.invoice.data.repository.MetadataRepository
import br.com.calnolio.sdk.android.invoice.data.repository.RefundPaymentOrderRepository
import br.com.calnolio.sdk.android.invoice.domain.model.request.CancelReasonRequestEnum
import br.com.calnolio.sdk.android.invoice.domain.model.request.PaymentInfo
import br.com.calnolio.sdk.android.invoice.domain.model.request.RefundInfoRequest
import br.com.calnolio.sdk.android.invoice.domain.model.request.toCreatePaymentOrderRepository
import br.com.calnolio.sdk.android.invoice.domain.model.request.toRefundPaymentOrderRequest
import br.com.calnolio.sdk.android.invoice.domain.model.response.PaymentOrder
import br.com.calnolio.sdk.android.invoice.domain.model.response.PaymentOrderReceipt
import br.com.calnolio.sdk.android.invoice.domain.model.response.RefundInfoResponse
import br.com.calnolio.sdk.android.invoice.domain.model.response.toPaymentOrder
import br.com.calnolio.sdk.android.invoice.domain.model.response.toPaymentOrderReceipt

import java.util.concurrent.atomic.AtomicReference

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds one wallet and one instance of each repository. The two receipt repositories have the same
 * type but are separate instances, so abort() reaches only the one used by getPaymentOrderReceipt.
 */
internal class InvoiceApiImpl(
    private val wallet: WalletInfo,
    private val createPaymentOrderRepository: CreatePaymentOrderRepository,
    private val getPaymentOrderReceiptRepository: GetPaymentOrderReceiptRepository,
    private val probePaymentOrderReceiptRepository: GetPaymentOrderReceiptRepository,
    private val refundPaymentOrderRepository: RefundPaymentOrderRepository,
    private val metadataRepository: MetadataRepository,
    private val merchantRepository: MerchantRepository,
) : InvoiceApi {

    override fun createPaymentOrder(
        stoneCode: String,
        paymentInfo: PaymentInfo,
        onComplete: (PaymentOrder, SendEvent) -> Unit,
        onError: (Throwable, SendEvent) -> Unit,
    ) {
        logger.trace(
            "createPaymentOrder(paymentInfo = {}, onComplete = {}, onError = {})",
            paymentInfo,
            onComplete,
            onError
        )

        // The merchant lookup and both metadata reads run on the calling thread before the
        // repository is called. An exception from them is thrown out of this method instead of
        // arriving through onError.
        createPaymentOrderRepository.createPaymentOrder(
            wallet.authorization,
            paymentInfo.toCreatePaymentOrderRepository(
                wallet.providerId,
                merchantRepository.getByStoneCode(stoneCode),
                metadataRepository.getSystemMetadata(),
                metadataRepository.getDeviceMetadata()
            ),
            onComplete = { response: CreatePaymentOrderResponse, sendEvent: SendEvent ->
                logger.trace("onComplete(response = {})", response)
                onComplete(response.toPaymentOrder(), sendEvent)
            },
            onError = { error: Throwable, sendEvent: SendEvent ->
                logger.trace("onError(error = {})", error)
                onError(error, sendEvent)
            }
        )

        logger.trace("createPaymentOrder")
    }

    override fun getPaymentOrderReceipt(
        paymentOrderId: String,
        onChange: (PaymentOrderReceipt, List<SendEvent>) -> Unit,
        onComplete: (PaymentOrderReceipt, List<SendEvent>) -> Unit,
        onError: (Throwable, List<SendEvent>) -> Unit,
        onAbort: (List<SendEvent>) -> Unit,
    ) {
        logger.trace(
            "getPaymentOrderReceipt(paymentOrderId = {}, onChange = {}, onComplete = {}, onError = {}, onAbort = {})",
            paymentOrderId,
            onChange,
            onComplete,
            onError,
            onAbort
        )

        // Every callback is wrapped so that exceptions thrown by the caller's callbacks are logged
        // and swallowed rather than thrown back into the repository that invoked them.
        getPaymentOrderReceiptRepository.getPaymentOrderReceipt(
            wallet.authorization,
            paymentOrderId,
            onChange = { response: GetPaymentOrderReceiptResponse, events: List<SendEvent> ->
                logger.trace("onChange(response = {}, events = {})", response, events)
                try {
                    // If the response cannot be turned into a receipt, the failure goes to the
                    // caller's onError with the same events, and onChange is not called.
                    val receipt = response.toPaymentOrderReceipt()
                    // This inner try is separate from the conversion try. A listener that throws
                    // is only logged, so it never produces an onError call for a receipt that
                    // converted successfully.
                    try {
                        onChange(receipt, events)
                    }catch (e: Exception) {
                        logger.error("Exception when onChange ", e)
                    }
                } catch (e: Exception) {
                    onError(e, events)
                }
            },
            onComplete = { response: GetPaymentOrderReceiptResponse, events: List<SendEvent> ->
                logger.trace("onComplete(response = {}, events = {})", response, events)
                try {
                    // Same split as onChange: a conversion failure goes to onError, while a
                    // failure inside the caller's onComplete is only logged.
                    val receipt = response.toPaymentOrderReceipt()
                    try {
                        onComplete(receipt, events)
                    }catch (e: Exception) {
                        logger.error("Exception when onChange ", e)
                    }
                } catch (e: Exception) {
                    onError(e, events)
                }
            },
            onAbort = { events: List<SendEvent> ->
                logger.trace("onAbort(events = {})", events)
                try {
                    // A throwing abort listener is logged and not rethrown.
                    onAbort(events)
                }catch (e: Exception) {
                    logger.error("Exception when onAbort ", e)
                }
            },
            onError = { error: Throwable, events: List<SendEvent> ->
                logger.trace("onError(error = {}. events = {})", error, events)
                try {
                    // A throwing error listener is logged only, so an error that arrives from
                    // onError is not raised a second time.
                    onError(error, events)
                }catch (e: Exception) {
                    logger.error("Exception when onError ", e)
                }
            },
        )

        logger.trace("getPaymentOrderReceipt")
    }

    override fun probePaymentOrderReceipt(
        paymentOrderId: String,
        onComplete: (PaymentOrderReceipt, List<SendEvent>) -> Unit,
        onError: (Throwable, List<SendEvent>) -> Unit,
        onAbort: (List<SendEvent>) -> Unit,
    ) {
        logger.trace(
            "getPaymentOrderReceipt(paymentOrderId = {}, onChange = {}, onComplete = {}, onError = {})",
            paymentOrderId,
            onComplete,
            onError
        )

        // Latest events seen by onChange, handed on to the completion callback
        val changeEvents = AtomicReference<List<SendEvent>?>(emptyList())

        // The separate probe repository is used here with a fixed timeoutTime of 30000. Its
        // onChange never reaches the caller and only stores the newest events. The completion
        // closure receives those stored events together with the caller's onError.
        probePaymentOrderReceiptRepository.getPaymentOrderReceipt(
            wallet.authorization,
            paymentOrderId,
            onChange = { response: GetPaymentOrderReceiptResponse, events: List<SendEvent> ->
                logger.trace("onChange(response = {}, events = {})", response, events)
                changeEvents.set(events)
            },
            onComplete = InvoiceApiImplProbePaymentOrderReceiptClosure2(onComplete, changeEvents, onError),
            onAbort = InvoiceApiImplProbePaymentOrderReceiptClosure3(onAbort),
            onError = InvoiceApiImplProbePaymentOrderReceiptClosure4(onError),

            timeoutTime = 30000
        )

        logger.trace("getPaymentOrderReceipt")
    }

    /**
     * Stops only the watched receipt lookup; a probe started through probePaymentOrderReceipt uses
     * another repository instance and is not touched here.
     */
    override fun abort() {
        logger.trace("abort()")

        getPaymentOrderReceiptRepository.abort()

        logger.trace("abort")
    }

    override fun revertPaymentOrder(
        stoneCode: String,
        refundInfoRequest: RefundInfoRequest,
        cancelReasonRequestEnum: CancelReasonRequestEnum,
        onComplete: (RefundInfoResponse, SendEvent) -> Unit,
        onError: (Throwable, SendEvent) -> Unit
    ) {
        logger.trace(
            "revertPaymentOrder(stoneCode = {}, refundPaymentOrderInfoRequest = {}, cancelReasonRequestEnum = {}, onComplete = {}, onError = {})",
            stoneCode,
            refundInfoRequest,
            cancelReasonRequestEnum,
            onComplete,
            onError
        )

        // Authorization, provider id, merchant and device metadata are read up front and system
        // metadata is read inside the request conversion. All of this runs synchronously, so a
        // failing merchant lookup throws from this method instead of reaching onError.
        val authorization = wallet.authorization
        val providerId = wallet.providerId
        val merchantInfoRequest = merchantRepository.getByStoneCode(stoneCode)
        val deviceMetadata = metadataRepository.getDeviceMetadata()
        // The request carries the given cancel reason alongside the refund info, and results come
        // back through closure objects built from the caller's callbacks.
        refundPaymentOrderRepository.refund(
            authorization, refundInfoRequest.toRefundPaymentOrderRequest(
                providerId,
                cancelReasonRequestEnum,
                merchantInfoRequest,
                metadataRepository.getSystemMetadata(),
                deviceMetadata
            ),
            onComplete = InvoiceApiImplRevertPaymentOrderClosure(onComplete),
            onError = InvoiceApiImplRevertPaymentOrderClosure2(onError)
        )
        logger.trace("reversalPaymentOrder")
    }

    override fun cancelPaymentOrder(
        stoneCode: String,
        refundInfoRequest: RefundInfoRequest,
        onComplete: (RefundInfoResponse, SendEvent) -> Unit,
        onError: (Throwable, SendEvent) -> Unit
    ) {
        logger.trace(
            "cancelPaymentOrder(stoneCode = {}, refundPaymentOrderInfoRequest = {}, onComplete = {}, onError = {})",
            stoneCode,
            refundInfoRequest,
            onComplete,
            onError
        )

        // Delegates with CUSTOMER_CANCELLATION as the reason. Cancellation therefore shares
        // request building, merchant lookup and callback handling with revertPaymentOrder, and
        // differs only in that reason.
        revertPaymentOrder(
            stoneCode,
            refundInfoRequest,
            CancelReasonRequestEnum.CUSTOMER_CANCELLATION,
            onComplete,
            onError
        )

        logger.trace("cancelPaymentOrder")
    }

    companion object {
        /**
         * Named by the simple class name rather than the fully qualified one. Being in the
         * companion object, it is shared by every instance and is also reachable from the closure
         * classes in this module.
         */
        internal val logger: Logger = LoggerFactory.getLogger(InvoiceApiImpl::class.java.simpleName)
    }
}
