/*
 * Runs a listener block on the calling thread inside runBlocking and stores that call's coroutine
 * scope in a shared top-level variable before the block starts.
 */
@file:JvmName("PaymentQRCodeFlowListenerKt")

package br.com.calnolio.payment.domain.paymentflow.qrcode.listener

import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Every call overwrites this and nothing clears it on return, so it keeps the latest call's scope
 * even after that call completes.
 */
var currentCoroutineScope: CoroutineScope? = null

val logger: Logger = LoggerFactory.getLogger(PaymentQRCodeFlowListener::class.java)

@Throws(PalException::class, InterruptedException::class)
fun <R> InternalFlow.InternalPaymentFlowListener.runCancellableListener(block: InternalFlow.InternalPaymentFlowListener.() -> R): R {
    return runBlocking {

        logger.trace("runCancellableListener - init")

        currentCoroutineScope = this

        // The block's receiver is the listener, not the scope. Its exceptions leave runBlocking,
        // and its value becomes the result.
        val result = block()

        logger.trace("runCancellableListener - end")

        result
    }
}
