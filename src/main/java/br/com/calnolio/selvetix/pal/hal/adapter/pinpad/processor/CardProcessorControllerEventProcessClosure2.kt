package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import android.content.Intent
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.selvetix.pal.hal.extensions.scopedCardInsertedOrSwiped
import br.com.calnolio.selvetix.pal.hal.extensions.scopedInsertCard
import br.com.calnolio.selvetix.pal.hal.extensions.scopedInsertPassword
import br.com.calnolio.selvetix.pal.hal.extensions.scopedReTapCard
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Maps pinpad events to EMV callback notifications:
 * - 1: first card detection is reported once as inserted or swiped.
 * - 2 / 3: asks to insert the card.
 * - 15: PIN entry; opens [StonePedActivity] when the device has a PED keyboard, and passes the
 *   event parameter as the remaining tries when present.
 * - 16: asks to tap the card again.
 * Always returns 0.
 */
internal class CardProcessorControllerEventProcessClosure2(
    private val coreEmvCallback: PaymentApi.EmvCallback,
    private val scope: CoroutineScope,
    private val cardDetected: AtomicReference<Boolean?>,
    private val controller: CardProcessorController
) : (Int, String) -> Int {
    override fun invoke(code: Int, eventParam: String): Int {
        when (code) {
            1 -> {
                // A null or false flag both count as not yet detected, so the first code 1 event
                // notifies and later ones are dropped.
                if (cardDetected.get() != true) {
                    // The flag is set before notifying; a check and set that are not atomic could
                    // still let two concurrent events both notify.
                    cardDetected.set(true)
                    coreEmvCallback.scopedCardInsertedOrSwiped(true, scope)
                }
            }

            2 -> {
                coreEmvCallback.scopedInsertCard(false, scope)
            }

            3 -> {
                coreEmvCallback.scopedInsertCard(true, scope)
            }

            15 -> {
                // The PED activity is opened before the password prompt, and only on devices with
                // a PED keyboard.
                if (controller.hasPedKeyboard) {
                    val intent = Intent(controller.androidContext, StonePedActivity::class.java)
                    controller.androidContext.startActivity(intent)
                }

                // An empty parameter means no tries count is known, so -1 is sent with the flag
                // false.
                if (eventParam.isEmpty()) {
                    coreEmvCallback.scopedInsertPassword(false, -1, scope)
                } else {
                    // For example, "3" reports three remaining tries with the flag true.
                    try {
                        coreEmvCallback.scopedInsertPassword(
                            true,
                            eventParam.toInt(),
                            scope
                        )
                    } catch (e: NumberFormatException) {
                        // A non-numeric parameter ends the flow with result -13 instead of a
                        // password prompt.
                        coreEmvCallback.onResult(Result(-13, -1, ""))
                    }
                }
            }

            16 -> {
                coreEmvCallback.scopedReTapCard(scope)
            }
        }

        // Every code returns 0, including codes with no case here.
        return 0
    }
}
