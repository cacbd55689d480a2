package br.com.calnolio.sdk.android.auth.revert

import br.com.calnolio.sdk.android.auth.cancel.di.CancellationComponent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.events.CancellationSendEvent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result
import br.com.calnolio.sdk.android.auth.revert.domain.model.request.ApiReversionRequest
import java.io.IOException

/**
 * A class to cancel as cancellations model and new refunds model
 */
internal interface ReversionApi {

    /**
     * Connect to the server
     *
     * @param onComplete       Called when the connection completes
     * @param onError          Called with the error when the connection fails
     * @param onAbort          Called when the connection is aborted
     */
    fun connect(
        onComplete: (List<Any>) -> Unit,
        onError: (Throwable, List<Any>) -> Unit,
        onAbort: (List<Any>) -> Unit
    )

    /**
     * Disconnect from the server
     */
    fun disconnect()

    /**
     * Transaction cancellation
     *
     * @param apiReversionRequest The default model cancellation for old cancel
     *                            and new refunds
     */
    @Throws(IOException::class)
    fun revert(
        apiReversionRequest: ApiReversionRequest,

        onComplete: (Result, CancellationSendEvent) -> Unit,
        onError: (Throwable, CancellationSendEvent) -> Unit,
        onAbort: (CancellationSendEvent) -> Unit
    )

    companion object {

        // Returns a new ReversionApiImpl on each call, so instances share only the repository that
        // CancellationComponent supplies.
        fun get(useAdvanced: Boolean = true): ReversionApi = ReversionApiImpl(
            when (useAdvanced) {
                // The default, useAdvanced = true, selects the advanced cancellation repository;
                // passing false selects the basic one.
                true -> CancellationComponent.cancellationAdvancedRepository
                false -> CancellationComponent.cancellationBasicRepository
            }
        )
    }
}
