/*
 * Like the 5x1 block, a suspend lambda that ignores its scope and starts controller.beep.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import kotlinx.coroutines.CoroutineScope

class CardProcessorControllerEventProcessGcrClosure5x2(
    private val controller: CardProcessorController
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.beep.start()
    }
}
