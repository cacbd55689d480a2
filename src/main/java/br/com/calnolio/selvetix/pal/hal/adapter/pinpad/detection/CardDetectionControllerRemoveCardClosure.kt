/*
 * Callback that cancels the job held in the shared reference, doing nothing when it is empty.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection

import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReference

internal class CardDetectionControllerRemoveCardClosure(
    private val job: AtomicReference<Job?>,
) : Function0<Unit> {
    override fun invoke() {
        job.get()?.cancel()
    }
}
