/*
 * Wraps the callbacks of PaymentApi.EmvCallback so that coroutine code can call them while
 * respecting cancellation. Each active* function opens a coroutineScope and checks that the caller
 * is still active. It then calls the matching callback and checks again before returning the
 * result, so a cancelled flow throws CancellationException instead of going on. The scoped*
 * functions instead launch the callback as a new coroutine in a given scope and return its Job
 * right away. Of these, only scopedAppSel hands back a value, through lambdas.
 */
package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.analytics.AnalyticsTimesEvent
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Turns the fallback flag into an inverted Int: hasFallbackEnabled() true gives 0, false gives 1.
 */
suspend fun PaymentApi.EmvCallback.activeHasFallbackDisabledInt(): Int = coroutineScope {
    // This check keeps a cancelled flow from invoking the callback at all. The check after the
    // call drops its answer if cancellation came while it ran.
    ensureActive()
    return@coroutineScope (if (hasFallbackEnabled()) 0 else 1)
        .also { ensureActive() }
}

/**
 * Returns the Boolean from hasFallbackEnabled() unchanged, so it is always the opposite of
 * activeHasFallbackDisabledInt (true pairs with 0).
 */
suspend fun PaymentApi.EmvCallback.activeHasFallbackEnabled(): Boolean = coroutineScope {
    ensureActive()
    return@coroutineScope hasFallbackEnabled()
        .also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeCheckApplicationSelection(
    selectedAid: String?,
    pan: String?,
    cardAppLabel: String?
): Boolean = coroutineScope {
    ensureActive()
    return@coroutineScope checkApplicationSelection(
        selectedAid,
        pan,
        cardAppLabel
    ).also { ensureActive() }
}

/**
 * Passes appSel's Int through untouched; this wrapper gives no meaning to its value, and null
 * candidates go to appSel as null.
 */
suspend fun PaymentApi.EmvCallback.activeAppSel(
    candidateAppInfos: Array<CandidateAppInfo>?
): Int = coroutineScope {
    ensureActive()
    return@coroutineScope appSel(candidateAppInfos)
        .also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeInputAmount(): Int = coroutineScope {
    ensureActive()
    return@coroutineScope inputAmount()
        .also { ensureActive() }
}

/**
 * Has no declared return type, so it returns whatever insertCard returns, once both activity
 * checks pass. The same holds for the other untyped active* wrappers.
 */
suspend fun PaymentApi.EmvCallback.activeInsertCard(isContactlessEnabled: Boolean) = coroutineScope {
    ensureActive()
    insertCard(isContactlessEnabled)
        .also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeReTapCard() = coroutineScope {
    ensureActive()
    reTapCard().also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeCardInsertedOrSwiped(isIccCard: Boolean) = coroutineScope {
    ensureActive()
    cardInsertedOrSwiped(isIccCard)
        .also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeInsertPassword(isPinOffline: Boolean, remainingPinTries: Int) = coroutineScope {
    ensureActive()
    insertPassword(
        isPinOffline,
        remainingPinTries
    ).also { ensureActive() }
}

/**
 * The second argument to onMagFlow is always true here, so callers choose only the tracks and the
 * DCC flag.
 */
suspend fun PaymentApi.EmvCallback.activeOnMagFlow(
    tracks: Array<String>?,
    isDccEnabled: Boolean
) = coroutineScope {
    ensureActive()
    onMagFlow(
        tracks,
        true,
        isDccEnabled
    ).also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeOnMagReadCardInfo(
    tracks: Array<String>?,
    readCardInfoListener: ReadCardInfoListener?
) = coroutineScope {
    ensureActive()
    onMagReadCardInfo(tracks, readCardInfoListener)
        .also { ensureActive() }
}

/**
 * A null result from onlineProc passes through as is, unless the scope was cancelled during the
 * call.
 */
suspend fun PaymentApi.EmvCallback.activeOnlineProc(pinCryptInfo: PinCryptInfo?): PaymentOnlineResult? =
    coroutineScope {
        ensureActive()
        return@coroutineScope onlineProc(pinCryptInfo)
            .also { ensureActive() }
    }

suspend fun PaymentApi.EmvCallback.activeCheckCvmRules(chipTlvList: String?, cvmLimit: Long?) =
    coroutineScope {
        ensureActive()
        checkCvmRules(chipTlvList, cvmLimit)
            .also { ensureActive() }
    }

suspend fun PaymentApi.EmvCallback.activePassiveOnlineProc(
    chipTlvList: String?,
    transInfo: CachedTransInfo?,
    pinCryptInfo: PinCryptInfo?
): PaymentOnlineResult? = coroutineScope {
    ensureActive()
    return@coroutineScope passiveOnlineProc(chipTlvList, transInfo, pinCryptInfo)
        .also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeOnResult(paymentResult: Result?) = coroutineScope {
    ensureActive()
    onResult(paymentResult).also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeShowDefaultPinLayout(
    pinLayoutConfig: PinLayoutConfig?,
    handleFullscreen: Boolean
) = coroutineScope {
    ensureActive()
    showDefaultPinLayout(pinLayoutConfig, handleFullscreen).also { ensureActive() }
}

/**
 * Returns the tag array from requiredTags once the activity checks pass; a null captureMode is
 * forwarded unchanged.
 */
suspend fun PaymentApi.EmvCallback.activeRequiredTags(captureMode: CardInfo.CaptureModeEnum?): Array<String> =
    coroutineScope {
        ensureActive()
        return@coroutineScope requiredTags(captureMode).also { ensureActive() }
    }

suspend fun PaymentApi.EmvCallback.activeShowPinContainer() = coroutineScope {
    ensureActive()
    showPinContainer().also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeErasePinData() = coroutineScope {
    ensureActive()
    erasePinData().also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeRemovePinData() = coroutineScope {
    ensureActive()
    removePinData().also { ensureActive() }
}

suspend fun PaymentApi.EmvCallback.activeIncrementPinData() = coroutineScope {
    ensureActive()
    incrementPinData().also { ensureActive() }
}

/**
 * Forwards the analytics event with its type and time, and adds the same cancellation checks as
 * every other active* wrapper.
 */
suspend fun PaymentApi.EmvCallback.activeOnTimeEvent(event: String?, type: AnalyticsTimesEvent.Type?, time: Long) =
    coroutineScope {
        ensureActive()
        onTimeEvent(event, type, time).also { ensureActive() }
    }

/**
 * Unlike activeInsertCard, this does no ensureActive checks and does not wait for the callback. If
 * the scope is already cancelled, launch normally finishes the new coroutine without running its
 * body. Exceptions from insertCard go to the scope, not to the caller.
 */
fun PaymentApi.EmvCallback.scopedInsertCard(
    isContactlessEnabled: Boolean,
    scope: CoroutineScope
): Job = scope.launch {
    insertCard(isContactlessEnabled)
}

fun PaymentApi.EmvCallback.scopedReTapCard(
    scope: CoroutineScope
): Job = scope.launch {
    reTapCard()
}

fun PaymentApi.EmvCallback.scopedCardInsertedOrSwiped(
    isIccCard: Boolean, scope: CoroutineScope
): Job = scope.launch {
    cardInsertedOrSwiped(isIccCard)
}

fun PaymentApi.EmvCallback.scopedInsertPassword(
    isPinOffline: Boolean, remainingPinTries: Int, scope: CoroutineScope
): Job = scope.launch {
    insertPassword(isPinOffline, remainingPinTries)
}

/**
 * A launched Job carries no value, so the Int from appSel reaches the caller only through
 * onAppSel.
 */
fun PaymentApi.EmvCallback.scopedAppSel(
    candidateAppInfos: Array<CandidateAppInfo>?,
    onAppSel: (appSelRes: Int) -> Unit,
    onAppSelError: (error: Exception) -> Unit,
    scope: CoroutineScope
): Job = scope.launch {
    // Because onAppSel runs inside the try, an exception it throws also goes to onAppSelError.
    // Catching Exception also catches a CancellationException thrown by appSel, so that too goes
    // to onAppSelError instead of ending the coroutine quietly.
    try {
        onAppSel.invoke(appSel(candidateAppInfos))
    } catch (e: Exception) {
        onAppSelError.invoke(e)
    }
}
