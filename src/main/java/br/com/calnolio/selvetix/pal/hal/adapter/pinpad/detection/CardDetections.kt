/*
 * Waits for the card to leave the pinpad: returns false if no card was present, and true once the
 * card is removed or treated as removed.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection

import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.removeCardOrThrows
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.command.detectPresence
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnCardRemoved
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnRemoveCard

internal suspend fun Pinpad.detectRemoval(
    removeCardListener: InternalFlow.RemoveCardListener,
): Boolean {
    try {
        if (detectPresence().not()) {
            return false
        }
        // The remove prompt fires before the remove command, and the removed event fires only if
        // that command succeeds.
        removeCardListener.activeOnRemoveCard()
        removeCardOrThrows("")
        removeCardListener.activeOnCardRemoved()
    } catch (ex: IllegalStateException) {
        // ignored, the card is treated as removed
    } catch (e: PinpadException) {
        // Code 13 falls through to return true; any other pinpad error propagates.
        if (e.result.resultCode != 13) {
            throw e
        }
    }
    return true
}
