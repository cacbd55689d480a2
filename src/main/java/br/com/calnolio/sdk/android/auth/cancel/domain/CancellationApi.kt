/*
 * Public entry point for the cancellation flow, where callers connect, send cancellations and
 * disconnect, and receive outcomes through callbacks that carry event data.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain

import br.com.calnolio.sdk.android.auth.cancel.di.CancellationComponent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.events.CancellationConnectionEvent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.events.CancellationSendEvent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationRequest
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result
import java.io.IOException

interface CancellationApi {

    fun connect(
        onComplete: (List<CancellationConnectionEvent>) -> Unit,
        onError: (Throwable, List<CancellationConnectionEvent>) -> Unit,
        onAbort: (List<CancellationConnectionEvent>) -> Unit
    )

    fun disconnect()

    @Throws(IOException::class)
    fun cancel(
        apiCancellationRequest: ApiCancellationRequest,
        onComplete: (Result, CancellationSendEvent) -> Unit,
        onError: (Throwable, CancellationSendEvent) -> Unit,
        onAbort: (CancellationSendEvent) -> Unit
    )

    companion object {
        // Returns a new CancellationApiImpl on every call, but its repository is one of
        // CancellationComponent's lazy singletons. All instances built with the same flag share
        // one repository, and all instances share one connection manager.
        fun get(useAdvanced: Boolean = true): CancellationApi = CancellationApiImpl(
            cancellationRepository =
                if (useAdvanced) {
                    CancellationComponent.cancellationAdvancedRepository
                } else {
                    CancellationComponent.cancellationBasicRepository
                }
        )
    }
}
