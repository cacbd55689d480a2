/*
 * Declares the capture contract, made up of connect, capture and disconnect, which report results
 * through callbacks rather than return values. The companion get operator chooses which shared
 * repository backs a new implementation.
 */
package br.com.calnolio.sdk.android.auth.capture.domain

import br.com.calnolio.sdk.android.auth.capture.di.CaptureComponent
import br.com.calnolio.sdk.android.auth.capture.domain.model.events.CaptureConnectionEvent
import br.com.calnolio.sdk.android.auth.capture.domain.model.events.CaptureSendEvent
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result
import java.io.IOException

internal interface CaptureApi {

    /**
     * Outcomes arrive through callbacks carrying a CaptureSendEvent, and an IOException may also
     * be thrown straight to the caller.
     */
    @Throws(IOException::class)
    fun capture(
        apiCaptureRequest: ApiCaptureRequest,
        onComplete: (Result, CaptureSendEvent) -> Unit,
        onError: (Throwable, CaptureSendEvent) -> Unit,
        onAbort: (CaptureSendEvent) -> Unit
    )

    /**
     * Connection callbacks receive a list of CaptureConnectionEvent rather than a single event.
     */
    fun connect(
        onComplete: (List<CaptureConnectionEvent>) -> Unit,
        onError: (Throwable, List<CaptureConnectionEvent>) -> Unit,
        onAbort: (List<CaptureConnectionEvent>) -> Unit
    )

    fun disconnect()

    companion object{
        // Called as CaptureApi[] or CaptureApi[false]. Each call makes a new CaptureApiImpl, but
        // the wrapped repository is the lazily built singleton.
        operator fun get(useAdvanced: Boolean = true) : CaptureApi{
            return CaptureApiImpl(
                if(useAdvanced) CaptureComponent.captureAdvancedRepository
                else CaptureComponent.captureBasicRepository
            )
        }
    }

}
