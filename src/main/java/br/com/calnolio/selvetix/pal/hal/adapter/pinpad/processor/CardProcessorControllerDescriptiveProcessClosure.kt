/*
 * When invoked, cancels the coroutine Job currently stored in the shared reference, and does
 * nothing when the reference holds null.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

internal class CardProcessorControllerDescriptiveProcessClosure(
    private val job: AtomicReference<Job?>
) : () -> Unit {
    override fun invoke() {
        job.get()?.cancel()
    }
}
