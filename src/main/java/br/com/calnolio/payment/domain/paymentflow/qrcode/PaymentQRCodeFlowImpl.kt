/*
 * Runs a QR code payment as a chain of listener callbacks. pay asks the listener for a QR code.
 * onInputQRCode encodes that code as a bitmap and presents it with masked card data.
 * onTransactionType builds the final PaymentInfo and requests online processing, and the answer
 * becomes the Result handed to the listener. Every listener call goes through
 * runCancellableListener, and stopPayment cancels the shared currentCoroutineScope to abort the
 * step in progress. pay stores amount and installment in fields that later steps read, and the
 * lateinit listener must be set before pay runs.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode

import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.Installment
import br.com.calnolio.payment.domain.datamodel.PaymentInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.extensions.getInstallmentType
import br.com.calnolio.payment.domain.extensions.orNull
import br.com.calnolio.payment.domain.extensions.toResult
import br.com.calnolio.payment.domain.interfaces.InternalFlow.InternalPaymentFlowListener
import br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap.QRCodeEncoder
import br.com.calnolio.payment.domain.paymentflow.qrcode.listener.currentCoroutineScope
import br.com.calnolio.payment.domain.paymentflow.qrcode.listener.runCancellableListener
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.InputQRCodeResult
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.TransactionData

import kotlinx.coroutines.cancel

import org.slf4j.LoggerFactory

internal class PaymentQRCodeFlowImpl : PaymentQRCodeFlow {


    private var amount: Int = 0
    /**
     * Read only as a fallback source of PAN and holder name when presenting the QR code yields no
     * TransactionData.
     */
    private var paymentOnlineResult: PaymentOnlineResult? = null
    /**
     * Reading it before setPaymentQRCodeFlowListener throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentQRCodeFlowListener: InternalPaymentFlowListener
    private val logger = LoggerFactory.getLogger(PaymentQRCodeFlowImpl::class.java)
    private val captureModeEnum = CardInfo.CaptureModeEnum.QR_CODE
    /**
     * The two-argument pay passes this field on, and every three-argument pay overwrites it, so a
     * later short call reuses the last installment given.
     */
    private var installment: Installment = Installment()

    override fun setPaymentQRCodeFlowListener(paymentQRCodeFlowListener: InternalPaymentFlowListener) {
        this.paymentQRCodeFlowListener = paymentQRCodeFlowListener
    }

    override fun setPaymentOnlineResult(paymentOnlineResult: PaymentOnlineResult) {
        this.paymentOnlineResult = paymentOnlineResult
    }

    override fun stopPayment() {
        logger.trace("stopPayment()")

        logger.debug("currentCoroutineScope = {}", currentCoroutineScope)
        // If no scope is currently set, nothing is cancelled.
        currentCoroutineScope?.cancel()

        logger.trace("stopPayment")
    }

    /**
     * Delegates with UNDEFINED as the type. Kotlin monitors are reentrant, so the nested
     * synchronized pay does not deadlock.
     */
    @Synchronized
    @Throws(PalException::class, InterruptedException::class)
    override fun pay(amount: Int) {
        pay(amount, TransTypeEnum.UNDEFINED)
    }

    @Throws(PalException::class, InterruptedException::class)
    override fun pay(amount: Int, transTypeEnum: TransTypeEnum?) {
        // Not synchronized itself, but the overload it calls is.
        pay(amount, transTypeEnum, installment)
    }

    @Synchronized
    @Throws(PalException::class, InterruptedException::class)
    override fun pay(amount: Int, transTypeEnum: TransTypeEnum?, installment: Installment) {

        logger.trace(
            "pay(amount = {}, transTypeEnum = {}, installment = {} )",
            amount,
            transTypeEnum,
            installment
        )

        // Thrown outside the try below, so this PalException reaches the caller instead of
        // becoming a Result.
        if (transTypeEnum == null) {
            throw PalException("transTypeEnum cannot be null!")
        }

        this.amount = amount
        this.installment = installment

        // A PalException from any later step, including online processing, is converted by
        // toResult and delivered through onResult. An IllegalStateException is taken as a
        // cancelled step and only logged, so the listener then gets no Result.
        // InterruptedException propagates uncaught.
        try {
            val inputQRCodeResult = paymentQRCodeFlowListener.runCancellableListener {
                onRequestQRCode(amount.toLong(), transTypeEnum, installment)
            }

            onInputQRCode(inputQRCodeResult)

        } catch (cancellationException: IllegalStateException) {
            logger.info("already cancelled ", cancellationException)
        } catch (palException: PalException) {
            val result = palException.toResult()
            logger.debug("result = {}", result.toString())
            onResult(result)
        }


        logger.trace("pay")
    }


    /**
     * Created on the first encoding, not at construction.
     */
    private val qrCodeEncoder by lazy { QRCodeEncoder.get() }

    @Throws(PalException::class, InterruptedException::class)
    private fun onInputQRCode(inputQRCodeResult: InputQRCodeResult) {
        logger.trace("onInputQRCode(qrCodeInput = '{}')", inputQRCodeResult)

        // The wrapper is passed unchanged to onPresentQRCode.
        val wrapper = qrCodeEncoder.encodeAsBitmap(inputQRCodeResult.qrCode)

        // Card fields carry the masked placeholder constants here, and the type comes from the
        // listener's answer, not from the pay argument.
        val info = PaymentInfo.builder()
            .amount(amount.toString())
            .cardEntryMode(captureModeEnum)
            .transactionType(inputQRCodeResult.transTypeEnum)
            .cardPan(FAKE_PAN)
            .cardHolderName(FAKE_CARD_HOLDER_NAME)
            .installmentsCount(installment.count)
            .installmentsType(installment.getInstallmentType())
            .installmentsIsWithInterest(installment.isWithInterest)
            .build()

        // A null answer selects the fallback branch in onTransactionType.
        val transactionData: TransactionData? = paymentQRCodeFlowListener.runCancellableListener {
            onPresentQRCode(wrapper, info)
        }

        onTransactionType(transactionData, inputQRCodeResult.transTypeEnum)

        logger.trace("onInputQRCode")
    }

    @Throws(PalException::class, InterruptedException::class)
    private fun onTransactionType(
        transactionData: TransactionData?,
        currentTransTypeEnum: TransTypeEnum
    ) {
        logger.trace(
            "onTransactionType(transTypeEnum = '{}', captureModeEnum = '{}')",
            transactionData?.transTypeEnum,
            captureModeEnum
        )

        val builder = PaymentInfo.builder()
            .amount(amount.toString())
            .cardEntryMode(captureModeEnum)
            .installmentsCount(installment.count)
            .installmentsType(installment.getInstallmentType())
            .installmentsIsWithInterest(installment.isWithInterest)

        // Without TransactionData, the type passed in is used, with PAN and holder name taken from
        // paymentOnlineResult; both are null if it was never set. Otherwise, the scanned data
        // supplies all three values.
        val info = if (transactionData == null) {
            builder
                .transactionType(currentTransTypeEnum)
                .cardPan(paymentOnlineResult?.cardPan?.padStart(PAN_PAD_LENGTH, PAN_PAD_CHAR))
                .cardHolderName(paymentOnlineResult?.cardHolderName)
                .build()
        } else {
            builder
                .cardPan(transactionData.pan.padStart(PAN_PAD_LENGTH, PAN_PAD_CHAR))
                .cardHolderName(transactionData.cardHolderName)
                .transactionType(transactionData.transTypeEnum)
                .build()
        }

        val result = paymentQRCodeFlowListener.runCancellableListener {
            onOnlineProcessing(info)
        }

        onPaymentOnlineResult(result)

        logger.trace("onTransactionType")
    }


    @Throws(PalException::class)
    private fun onPaymentOnlineResult(paymentOnlineResult: PaymentOnlineResult) {
        logger.trace("onPaymentOnlineResult(paymentOnlineResult = '{}')", paymentOnlineResult)

        // The online answer passes through orNull before toResult, and the Result reaches the
        // listener through onResult.
        onResult(paymentOnlineResult.orNull().toResult())

        logger.trace("onPaymentOnlineResult")
    }

    private fun onResult(result: Result) {
        logger.trace("onResult(result = {})", result.toString())

        // Reached either at the end of the chain or from the PalException handler in pay.
        paymentQRCodeFlowListener.onResult(result)

        logger.trace("onResult")
    }


    companion object {
        /**
         * FAKE_PAN and FAKE_CARD_HOLDER_NAME fill the card fields while the QR code is presented.
         */
        const val FAKE_PAN = "****************"
        /**
         * Minimum PAN length after left-padding with PAN_PAD_CHAR.
         */
        const val PAN_PAD_LENGTH = 10
        const val PAN_PAD_CHAR = '*'
        const val FAKE_CARD_HOLDER_NAME = "****************"
    }
}
