/*
 * Implements CancellationApi by forwarding each call to a CancellationRepository and wrapping each
 * call in entry and exit trace logs. Only cancel does work of its own: it adapts the public
 * request into an InternalCancellation before handing it on. The repository is passed in by
 * CancellationApi.get, which picks the advanced or basic one from CancellationComponent.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain

import br.com.calnolio.sdk.android.auth.cancel.data.parser.InternalCancellation
import br.com.calnolio.sdk.android.auth.cancel.data.repository.CancellationRepository
import br.com.calnolio.sdk.android.auth.cancel.domain.model.events.CancellationConnectionEvent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.events.CancellationSendEvent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationReason
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationRequest
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiDeviceInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiMerchantInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiTransactionInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result
import java.io.IOException
import org.slf4j.LoggerFactory

internal class CancellationApiImpl(
    private val cancellationRepository: CancellationRepository
) : CancellationApi {

    companion object {
        /**
         * The logger is named by a fixed string rather than by the class, so its name stays the
         * same if the class is renamed or moved.
         */
        private val logger = LoggerFactory.getLogger("CancellationApiImpl")
    }

    override fun connect(
        onComplete: (List<CancellationConnectionEvent>) -> Unit,
        onError: (Throwable, List<CancellationConnectionEvent>) -> Unit,
        onAbort: (List<CancellationConnectionEvent>) -> Unit
    ) {
        logger.trace("connect()")
        cancellationRepository.connect(onComplete, onError, onAbort)
        // This marks only the return of the repository call, not the arrival of any callback.
        logger.trace("connect")
    }

    @Throws(IOException::class)
    override fun cancel(
        apiCancellationRequest: ApiCancellationRequest,
        onComplete: (Result, CancellationSendEvent) -> Unit,
        onError: (Throwable, CancellationSendEvent) -> Unit,
        onAbort: (CancellationSendEvent) -> Unit
    ) {
        logger.trace("cancel(apiCancellationRequest = {})", apiCancellationRequest)
        // Cancellations requested through this API are always sent as customer cancellations
        val internalCancellation = object : InternalCancellation {
            override val transactionInfo: ApiTransactionInfo
                get() = apiCancellationRequest.transactionInfo
            override val merchantInfo: ApiMerchantInfo
                get() = apiCancellationRequest.merchantInfo
            override val deviceInfo: ApiDeviceInfo
                get() = apiCancellationRequest.deviceInfo
            override val cancellationReason: ApiCancellationReason
                get() = ApiCancellationReason.CUSTOMER_CANCELLATION

        }
        // All four callbacks pass through unchanged, so the caller receives the repository's
        // Result and CancellationSendEvent directly.
        cancellationRepository.cancel(internalCancellation, onComplete, onError, onAbort)
        logger.trace("cancel")
    }

    override fun disconnect() {
        logger.trace("disconnect()")
        cancellationRepository.disconnect()
        logger.trace("disconnect")
    }
}
