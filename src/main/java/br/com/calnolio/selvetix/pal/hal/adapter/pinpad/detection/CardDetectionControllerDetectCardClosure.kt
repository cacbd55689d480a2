/*
 * Callback that cancels card detection: it notifies the listener, if one is set, then cancels
 * whatever job the shared reference holds at call time.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection

import br.com.calnolio.payment.domain.interfaces.DetectCardListener
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReference

internal class CardDetectionControllerDetectCardClosure(
    private val detectCardListener: DetectCardListener?,
    private val job: AtomicReference<Job?>,
) : Function0<Unit> {
    override fun invoke() {
        detectCardListener?.onCancelledDetection()

        job.get()?.cancel()
    }
}
