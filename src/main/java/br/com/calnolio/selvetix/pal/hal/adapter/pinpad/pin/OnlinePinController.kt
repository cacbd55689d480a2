/*
 * Runs one online PIN entry as a coroutine. deferredPINInputAsync first installs callbacks on the
 * shared wrapper so that PIN key events reach a PinKeyEvent. It then opens the PED screen on
 * devices with a PED keyboard. Finally it asks the pinpad for the PIN in the background and
 * deserializes the answer into PinCryptInfo.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer

import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.selvetix.bcap.compiler.generated.deserializePinCryptInfo
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.getPINOrThrows
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.callbacks
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor.StonePedActivity
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Online PIN entry (GPN): each key typed beeps and is passed to the payment flow, and the PIN block
 * and KSN the pinpad gives back are returned.
 */
class OnlinePinController(
    private val context: Context,
    private val pinpad: Pinpad,
    private val callbacksWrapper: PinpadCallbacksWrapper,
    private val beep: MediaPlayer,
    private val terminalSettings: TerminalSettingsManager?,
    private val hasPedKeyboard: Boolean
) {

    fun deferredPINInputAsync(
        input: String,
        emvCallback: PaymentApi.EmvCallback,
        coroutineContext: CoroutineContext
    ): Deferred<PinCryptInfo> {
        // The callback must be an EmvPinCallback. Any other EmvCallback throws ClassCastException
        // here, before callbacks are installed or the screen is started.
        val pinKeyEvent = PinKeyEvent(emvCallback as PaymentApi.EmvPinCallback, beep)
        // The callbacks are installed before the PED screen and the PIN request start. This makes
        // the key events of this entry go to pinKeyEvent.
        callbacksWrapper.wrap(
            callbacks(
                menu = OnlinePinControllerDeferredPINInputAsyncClosure3,
                pin = OnlinePinControllerDeferredPINInputAsyncClosure4(pinKeyEvent)
            )
        )
        if (hasPedKeyboard) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            context.startActivity(Intent(context, StonePedActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // async starts at once in the given context. The caller awaits the Deferred, which
        // completes with the PinCryptInfo or fails with the converted exception.
        return CoroutineScope(coroutineContext).async {
            try {
                pinpad.getPINOrThrows(input).deserializePinCryptInfo()
            } catch (e: PinpadException) {
                // Only PinpadException is converted to the PAL exception type; any other exception
                // passes through unchanged.
                throw e.toPalException()
            } finally {
                // This runs on success, failure and cancellation alike. It closes the PED screen
                // through its hook and does nothing when no hook is set.
                StonePedActivity.onClosePed?.invoke()
            }
        }
    }
}
