/*
 * Implements ReversionApi by forwarding each call to the single CancellationRepository it is built
 * with. Which repository that is, advanced or basic, is chosen by ReversionApi.get, so behaviour
 * differs only through that choice. Each of connect, revert and disconnect writes a trace line
 * before and after delegating. The caller's callbacks are passed on unchanged, so results, errors
 * and aborts come straight from the repository. It keeps no state of its own and adds no checks on
 * call order.
 */
package br.com.calnolio.sdk.android.auth.revert

import br.com.calnolio.sdk.android.auth.cancel.data.repository.CancellationRepository
import br.com.calnolio.sdk.android.auth.cancel.domain.model.events.CancellationSendEvent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result
import br.com.calnolio.sdk.android.auth.revert.domain.model.request.ApiReversionRequest
import java.io.IOException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class ReversionApiImpl(
    private val cancellationRepository: CancellationRepository
) : ReversionApi {

    override fun connect(
        onComplete: (List<Any>) -> Unit,
        onError: (Throwable, List<Any>) -> Unit,
        onAbort: (List<Any>) -> Unit
    ) {
        // The second trace line is written once the repository call returns.
        logger.trace("connect()")
        cancellationRepository.connect(onComplete, onError, onAbort)
        logger.trace("connect")
    }

    /**
     * There is no catch, so an IOException from the repository reaches the caller unchanged.
     */
    @Throws(IOException::class)
    override fun revert(
        apiReversionRequest: ApiReversionRequest,

        onComplete: (Result, CancellationSendEvent) -> Unit,
        onError: (Throwable, CancellationSendEvent) -> Unit,
        onAbort: (CancellationSendEvent) -> Unit
    ) {
        logger.trace("revert(apiReversionRequest = {})", apiReversionRequest)
        // ApiReversionRequest extends InternalCancellation, so the request and the callbacks pass
        // straight through to the repository.
        cancellationRepository.cancel(
            apiReversionRequest,
            onComplete,
            onError,
            onAbort
        )
        logger.trace("revert")
    }

    override fun disconnect() {
        logger.trace("disconnect()")
        cancellationRepository.disconnect()
        logger.trace("disconnect")
    }

    companion object {
        /**
         * The logger is named by a fixed string and shared by every instance.
         */
        private val logger: Logger = LoggerFactory.getLogger("ReversionApiImpl")
    }
}
