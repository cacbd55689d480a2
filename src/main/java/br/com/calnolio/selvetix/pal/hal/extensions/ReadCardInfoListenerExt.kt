package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Unlike [ReadCardInfoListener.onCardInfo] this method ensures that
 * the calling coroutine is still active before and after this call
 */
suspend inline fun ReadCardInfoListener.activeOnCardInfo(cardInfo: CardInfo) =
    coroutineScope {
        // Checking first keeps the listener from being notified after the caller was cancelled;
        // ensureActive throws CancellationException instead.
        ensureActive()
        onCardInfo(cardInfo)
        // Checking again lets a cancellation that happened during the callback stop the caller
        // before it goes on with the next step.
        ensureActive()
    }

/**
 * Unlike [ReadCardInfoListener.onError] this method ensures that
 * the calling coroutine is still active before and after this call
 */
suspend inline fun ReadCardInfoListener.activeOnError(result: Result) =
    coroutineScope {
        // The same check before and after applies to errors, so a cancelled read never reports a
        // late error to the listener.
        ensureActive()
        onError(result)
        ensureActive()
    }

/**
 * Unlike [ReadCardInfoListener.onCardReading] this method ensures that
 * the calling coroutine is still active before and after this call
 */
suspend inline fun ReadCardInfoListener.activeOnCardReading() =
    coroutineScope {
        ensureActive()
        onCardReading()
        ensureActive()
    }

/**
 * A scoped way to call [ReadCardInfoListener.onCardReading]
 */
@Suppress("NOTHING_TO_INLINE")
inline fun ReadCardInfoListener.scopedOnCardReading(scope: CoroutineScope) =
    scope.launch(block = { onCardReading() })

/**
 * A scoped way to call [ReadCardInfoListener.onError]
 */
@Suppress("NOTHING_TO_INLINE")
inline fun ReadCardInfoListener.scopedOnError(scope: CoroutineScope, result: Result) =
    scope.launch(block = { onError(result) })
