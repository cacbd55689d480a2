/*
 * Implements CaptureApi by handing each call, with its callbacks unchanged, to the injected
 * CaptureRepository, with trace logs around it. The repository alone decides when, and on which
 * thread, the callbacks run.
 */
package br.com.calnolio.sdk.android.auth.capture.domain

import br.com.calnolio.sdk.android.auth.capture.data.repository.CaptureRepository
import br.com.calnolio.sdk.android.auth.capture.domain.model.events.CaptureConnectionEvent
import br.com.calnolio.sdk.android.auth.capture.domain.model.events.CaptureSendEvent
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result
import java.io.IOException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class CaptureApiImpl (
    private val captureRepository: CaptureRepository
): CaptureApi {

    override fun connect(
        onComplete: (List<CaptureConnectionEvent>) -> Unit,
        onError: (Throwable, List<CaptureConnectionEvent>) -> Unit,
        onAbort: (List<CaptureConnectionEvent>) -> Unit
    ) {
        logger.trace("connect()")
        captureRepository.connect(onComplete, onError, onAbort)
        // Logged once the repository call returns; it does not show which callback, if any, has
        // run.
        logger.trace("connect")
    }

    @Throws(IOException::class)
    override fun capture(
        apiCaptureRequest: ApiCaptureRequest,
        onComplete: (Result, CaptureSendEvent) -> Unit,
        onError: (Throwable, CaptureSendEvent) -> Unit,
        onAbort: (CaptureSendEvent) -> Unit
    ) {
        // SLF4J formats apiCaptureRequest with toString only when trace logging is enabled.
        logger.trace("capture(apiCaptureRequest = {})", apiCaptureRequest)
        // If this throws, the closing trace is skipped and the exception reaches the caller.
        captureRepository.capture(apiCaptureRequest, onComplete, onError, onAbort)
        logger.trace("capture")
    }

    override fun disconnect() {
        logger.trace("disconnect()")
        captureRepository.disconnect()
        logger.trace("disconnect")
    }

    companion object {
        /**
         * The logger is named by a fixed string, so renaming the class leaves log output
         * unchanged.
         */
        private val logger: Logger = LoggerFactory.getLogger("CaptureApiImpl")


    }

}
