package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import br.com.calnolio.selvetix.pal.hal.extensions.scopedOnCardReading
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class CardProcessorControllerEventReadCardClosure2(
    private val cardDetected: AtomicReference<Boolean?>,
    private val readCardInfoListener: ReadCardInfoListener,
    private val scope: CoroutineScope
) : Function2<Int, String, Int> {

    /**
     * Returns 0 for every event; only code 1 has an effect.
     */
    override fun invoke(code: Int, eventParam: String): Int {
        // Notify the listener only on the first card detection event
        if (code == 1 && cardDetected.get() != true) {
            cardDetected.set(true)
            readCardInfoListener.scopedOnCardReading(scope)
        }
        return 0
    }
}
