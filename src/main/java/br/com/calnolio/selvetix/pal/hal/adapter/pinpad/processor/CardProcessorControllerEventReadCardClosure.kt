/*
 * Cancels whatever job the shared reference currently holds and does nothing if it holds null.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

class CardProcessorControllerEventReadCardClosure(private val job: AtomicReference<Job?>) : () -> Unit {
    override fun invoke() {
        job.get()?.cancel()
    }

}
