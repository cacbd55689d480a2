package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.DetectCardListener

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Active on ic inserted callback.
 *
 */
suspend fun DetectCardListener.activeOnIccInserted() =
    coroutineScope {
        // Checks run before and after the listener call, so a cancelled scope skips the callback
        // and a cancellation during it throws CancellationException to the caller.
        ensureActive()
        onIccInserted()
        ensureActive()
    }

/**
 * Active on magnetic stripe swiped callback.
 *
 * @param tracks that were swiped
 */
suspend fun DetectCardListener.activeOnMagSwiped(tracks: Array<String>?) =
    coroutineScope {
        ensureActive()
        onMagSwiped(tracks)
        ensureActive()
    }

/**
 * Active on cancelled detection callback.
 *
 */
suspend fun DetectCardListener.activeOnCancelledDetection() =
    coroutineScope {
        ensureActive()
        onCancelledDetection()
        ensureActive()
    }

/**
 * Active on error callback.
 *
 * @param error produced by the call
 */
suspend fun DetectCardListener.activeOnError(error: PalException) =
    coroutineScope {
        ensureActive()
        onError(error)
        ensureActive()
    }
