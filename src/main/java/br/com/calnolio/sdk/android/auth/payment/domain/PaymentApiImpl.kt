/*
 * Implements PaymentApi as a pass-through. Each method logs a trace entry, forwards its arguments
 * unchanged to the injected PaymentAuthorizationRepository, and logs a trace exit. No state is
 * kept beyond that repository reference, so connection state and callback timing come entirely
 * from the repository.
 */
package br.com.calnolio.sdk.android.auth.payment.domain

import br.com.calnolio.sdk.android.auth.payment.data.repository.PaymentAuthorizationRepository
import br.com.calnolio.sdk.android.auth.payment.domain.model.events.PaymentConnectionEvent
import br.com.calnolio.sdk.android.auth.payment.domain.model.events.PaymentSendEvent
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result
import java.io.IOException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class PaymentApiImpl(
    private val paymentAuthorizationRepository: PaymentAuthorizationRepository
) : PaymentApi {

    override fun connect(
        onComplete: (List<PaymentConnectionEvent>) -> Unit,
        onError: (Throwable, List<PaymentConnectionEvent>) -> Unit,
        onAbort: (List<PaymentConnectionEvent>) -> Unit,
    ) {

        logger.trace("connect()")
        paymentAuthorizationRepository
            .connect(
                onComplete = onComplete,
                onError = onError,
                onAbort = onAbort,
            )
        // The exit trace only marks that the repository call returned; whether any callback has
        // already run depends on the repository.
        logger.trace("connect")
    }

    @Throws(IOException::class)
    override fun authorize(
        apiRequest: ApiRequest,
        onComplete: (Result, PaymentSendEvent) -> Unit,
        onError: (Throwable, PaymentSendEvent) -> Unit,
        onAbort: (PaymentSendEvent) -> Unit,
    ) {

        // The {} placeholder renders apiRequest through its toString.
        logger.trace("authorize(apiRequest = {})", apiRequest)
        paymentAuthorizationRepository
            .authorize(
                apiRequest = apiRequest,
                onComplete = onComplete,
                onError = onError,
                onAborted = onAbort,
            )
        logger.trace("authorize")
    }

    override fun disconnect() {

        logger.trace("disconnect()")
        paymentAuthorizationRepository.disconnect()
        logger.trace("disconnect")
    }

    companion object {
        /**
         * The logger is named by a fixed string rather than the class and is shared by all
         * instances.
         */
        private val logger: Logger = LoggerFactory.getLogger("PaymentApiImpl")
    }
}
