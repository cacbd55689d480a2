/*
 * Hands a payment Result to the PaymentFlowListener and blocks the calling thread until onResult
 * has finished running on the IO dispatcher.
 */
package br.com.calnolio.pay.core.callbacks.paymentflowlistener

import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.interfaces.PaymentFlowListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class OnResultExecutor(private val paymentFlowListener: PaymentFlowListener) {

    fun execute(result: Result) {
        runBlocking(Dispatchers.IO) {
            paymentFlowListener.onResult(result)
        }
    }
}
