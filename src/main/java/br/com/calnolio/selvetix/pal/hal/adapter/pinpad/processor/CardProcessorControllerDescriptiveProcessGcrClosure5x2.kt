/*
 * Suspending callback that ignores the scope it receives and only starts the controller's beep,
 * with the same body as GcrClosure5x1.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import kotlinx.coroutines.CoroutineScope

/** Starts the controller's beep. */
internal class CardProcessorControllerDescriptiveProcessGcrClosure5x2(
    private val controller: CardProcessorController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.beep.start()
    }
}
