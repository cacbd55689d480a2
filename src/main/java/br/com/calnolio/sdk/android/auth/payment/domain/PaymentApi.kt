/*
 * Declares the payment entry point as connect, authorize and disconnect, where outcomes are
 * delivered through completion, error and abort callbacks carrying event data rather than return
 * values. The companion factory picks which PaymentComponent repository backs the returned
 * PaymentApiImpl.
 */
package br.com.calnolio.sdk.android.auth.payment.domain

import br.com.calnolio.sdk.android.auth.payment.di.PaymentComponent
import br.com.calnolio.sdk.android.auth.payment.domain.model.events.PaymentConnectionEvent
import br.com.calnolio.sdk.android.auth.payment.domain.model.events.PaymentSendEvent
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result
import java.io.IOException

internal interface PaymentApi {

    fun connect(
        onComplete: (List<PaymentConnectionEvent>) -> Unit,
        onError: (Throwable, List<PaymentConnectionEvent>) -> Unit,
        onAbort: (List<PaymentConnectionEvent>) -> Unit,
    )

    @Throws(IOException::class)
    fun authorize(
        apiRequest: ApiRequest,
        onComplete: (Result, PaymentSendEvent) -> Unit,
        onError: (Throwable, PaymentSendEvent) -> Unit,
        onAbort: (PaymentSendEvent) -> Unit,
    )

    fun disconnect()

    companion object {

        // Each call returns a new PaymentApiImpl, but the wrapped repository is a PaymentComponent
        // singleton, so instances built with the same flag share it; the default true selects the
        // advanced variant.
        fun get(
            useAdvanced: Boolean = true,
        ): PaymentApi {

            val paymentAuthorizationRepository =
                if (useAdvanced) {
                    PaymentComponent.paymentAdvancedAuthorizationRepository
                } else {
                    PaymentComponent.paymentBasicAuthorizationRepository
                }

            return PaymentApiImpl(paymentAuthorizationRepository)
        }
    }
}
