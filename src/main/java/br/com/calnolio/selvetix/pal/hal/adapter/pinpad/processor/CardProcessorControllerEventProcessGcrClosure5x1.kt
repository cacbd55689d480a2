/*
 * Suspend block that starts the controller's beep and ignores the coroutine scope it receives.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import kotlinx.coroutines.CoroutineScope

class CardProcessorControllerEventProcessGcrClosure5x1(
    private val controller: CardProcessorController
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.beep.start()
    }
}
