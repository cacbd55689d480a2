package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.coroutineScope

/**
 * Unlike [RemoveCardListener.noCardInserted] this method ensures that
 * the calling coroutine is still active before and after this call
 */
suspend inline fun RemoveCardListener.activeNoCardInserted() =
    coroutineScope {
        // Cancellation is checked before the callback so a cancelled removal flow never tells the
        // listener that no card is inserted.
        ensureActive()
        noCardInserted()
        // The check after the callback makes the caller stop right away if it was cancelled while
        // the listener ran.
        ensureActive()
    }

/**
 * Unlike [RemoveCardListener.onError] this method ensures that
 * the calling coroutine is still active before and after this call
 */
suspend inline fun RemoveCardListener.activeOnError(error: Throwable) =
    coroutineScope {
        ensureActive()
        onError(error)
        ensureActive()
    }

/**
 * Unlike [InternalFlow.RemoveCardListener.onRemoveCard] this method ensures that
 * the calling coroutine is still active before and after this call
 */
suspend inline fun InternalFlow.RemoveCardListener.activeOnRemoveCard() =
    coroutineScope {
        // Checking before the prompt keeps a cancelled flow from asking the user to remove the
        // card.
        ensureActive()
        onRemoveCard()
        ensureActive()
    }

/**
 * Unlike [InternalFlow.RemoveCardListener.onCardRemoved] this method ensures that
 * the calling coroutine is still active before and after this call
 */
suspend inline fun InternalFlow.RemoveCardListener.activeOnCardRemoved() =
    coroutineScope {
        // The checks around this callback keep a card-removed event from reaching the listener, or
        // being acted on, once the flow is cancelled.
        ensureActive()
        onCardRemoved()
        ensureActive()
    }
