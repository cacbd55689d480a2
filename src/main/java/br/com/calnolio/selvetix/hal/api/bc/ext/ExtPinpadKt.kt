package br.com.calnolio.selvetix.hal.api.bc.ext

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * One lock shared by every Pinpad receiver in this process, so starting a callback command and
 * aborting never overlap, even across different instances.
 */
private val lock = ReentrantLock()

/**
 * Insure that current coroutine associated with [cont] is active.
 * 
 * @param cont : [CancellableContinuation] instance.
 */
@Throws(CancellationException::class)
private fun ensureActive(cont: CancellableContinuation<String>) {
    // Check if coroutine was canceled
    if (!cont.isActive) {
        // Throw a cancellation failure so the command is not started
        throw CancellationException("[HAL API] Coroutine is not active in Pinpad")
    }
}

/**
 * Adapts a Kotlin lambda to the PinpadResultCallback interface so the continuation-based overload
 * can be written as a plain lambda.
 */
private fun callback(onResult: (PinpadResult) -> Unit): PinpadResultCallback {
    return object : PinpadResultCallback {
        override fun onPinpadResult(pinpadResult: PinpadResult) {
            // Call high order function with current result
            onResult(pinpadResult)
        }
    }
}

/**
 * Bridges the asynchronous callback to a coroutine: a nonzero result code resumes with
 * PinpadException, zero resumes with the result output.
 */
private fun callback(cont: CancellableContinuation<String>): PinpadResultCallback {
    return callback { res ->
        try {
            // A result arriving after cancellation or a second callback would resume the
            // continuation twice, so the IllegalStateException below is swallowed to ignore such
            // late results.
            if (res.resultCode.isNotOK()) {
                cont.resumeWithException(PinpadException(res))
            } else {
                cont.resume(res.output)
            }
        } catch (ex: IllegalStateException) {
            // Continuation was already resumed
        }
    }
}

/**
 * Holds the lock while the command is started, so only the start is serialized; the result is
 * awaited outside it, and safeAbort can run while a command is pending.
 */
private suspend fun suspendDelegate(
        cmd: String,
        func: (String, PinpadResultCallback) -> Int,
        input: String
) = suspendCancellableCoroutine<String> { cont ->
    lock.withLock {
        // Ensure preconditions before starting call activities
        ensureActive(cont)
        // Run delegate func and throw is not ok
        func(input, callback(cont)).throwPalExceptionIfNotOK(cmd)
    }
}

/**
 * Safe abort for [Pinpad] ensuring that it is not running.
 */
fun Pinpad.safeAbort() {
    // Taking the same lock keeps abort from interleaving with a command that is still being
    // started in suspendDelegate.
    lock.withLock {
        abort()
    }
}

/**
 * Delegate function to call [Pinpad.open] and throws
 * [PinpadException] if unexpected result code is returned.
 */
@Throws(PinpadException::class)
fun Pinpad.openOrThrows() {
    // The three-letter tag only labels the PinpadResult inside the thrown exception, so a failure
    // can be traced to the command that caused it.
    open().throwPalExceptionIfNotOK("OPN")
}

/**
 * Delegate function to call [Pinpad.open] and throws
 * [PinpadException] if unexpected result code is returned.
 *
 * @param input : [String] with TagLength for this operation
 */
@Throws(PinpadException::class)
fun Pinpad.openOrThrows(input: String) {
    // This overload passes input straight to open and tags failures "OPN" like the no-argument
    // form.
    open(input).throwPalExceptionIfNotOK("OPN")
}

/**
 * Delegate function to call [Pinpad.close] and throws
 * [PinpadException] if unexpected result code is returned.
 */
@Throws(PinpadException::class)
fun Pinpad.closeOrThrows() {
    // Same pattern as open: a nonzero code from close becomes a PinpadException tagged "CLO".
    close().throwPalExceptionIfNotOK("CLO")
}

/**
 * Delegate function to call [Pinpad.close] and throws
 * [PinpadException] if unexpected result code is returned.
 *
 * @param input : [String] with 01 in DUKPT or 02 in TripleDES
 */
@Throws(PinpadException::class)
fun Pinpad.closeOrThrows(input: String) {
    // Input is forwarded unchecked; validating its contents is left to the Pinpad implementation.
    close(input).throwPalExceptionIfNotOK("CLO")
}

/**
 * Delegate function to call [Pinpad.tableLoadInit] and throws
 * [PinpadException] if unexpected result code is returned.
 *
 * @param input : [String] tagId:1+BTR:1+len:2+Data+crcCMAC:494)
 */
@Throws(PinpadException::class)
fun Pinpad.tableLoadInitOrThrows(input: String) {
    // Table load runs as TLI, then TLR records, then TLE; a failure at any step throws before the
    // next one starts.
    tableLoadInit(input).throwPalExceptionIfNotOK("TLI")
}

/**
 * Delegate function to call [Pinpad.tableLoadRec] and throws
 * [PinpadException] if unexpected result code is returned.
 *
 * @param input : [String] tagId:1+len:2+Data+crcCMAC:8)
 */
@Throws(PinpadException::class)
fun Pinpad.tableLoadRecOrThrows(input: String) {
    // Called once per record after tableLoadInit succeeds.
    tableLoadRec(input).throwPalExceptionIfNotOK("TLR")
}

/**
 * Delegate function to call [Pinpad.tableLoadEnd] and throws
 * [PinpadException] if unexpected result code is returned.
 */
@Throws(PinpadException::class)
fun Pinpad.tableLoadEndOrThrows() {
    // Ends the table load sequence.
    tableLoadEnd().throwPalExceptionIfNotOK("TLE")
}

/**
 * Delegate function to call [Pinpad.display] and throws
 * [PinpadException] if unexpected result code is returned.
 *
 * @param input : [String] Message to be displayed
 */
@Throws(PinpadException::class)
fun Pinpad.displayOrThrows(input: String) {
    // Display text goes to the pinpad as is; only a nonzero code raises.
    display(input).throwPalExceptionIfNotOK("DSP")
}

/**
 * Delegate function to call [Pinpad.displayEx] and throws
 * [PinpadException] if unexpected result code is returned.
 *
 * @param input : [String]
 */
@Throws(PinpadException::class)
fun Pinpad.displayExOrThrows(input: String) {
    // Failures are tagged "DEX", which sets them apart from plain display errors.
    displayEx(input).throwPalExceptionIfNotOK("DEX")
}

/**
 * Delegate function to call [Pinpad.changeParameter] and throws
 * [PinpadException] if unexpected result code is returned.
 *
 * @param input : [String]
 */
@Throws(PinpadException::class)
fun Pinpad.changeParameterOrThrows(input: String) {
    // Failures are tagged "CNG".
    changeParameter(input).throwPalExceptionIfNotOK("CNG")
}

/**
 * Delegate function to call [Pinpad.resumeGetCard] and throws
 * [PinpadException] if unexpected result code is returned.
 *
 */
@Throws(PinpadException::class)
fun Pinpad.resumeGetCardOrThrows() {
    // Shares the "GCR" tag with getCard, so a resume failure reads as a getCard failure.
    resumeGetCard().throwPalExceptionIfNotOK("GCR")
}

/**
 * Delegate function to call [Pinpad.getDUKPT].
 *
 * @param input : [String]
 * @return : [String]
 */
fun Pinpad.getDUKPTOrThrows(input: String) =
        getDUKPT(input).throwPalExceptionIfNotOK().output

/**
 * Delegate function to call [Pinpad.getInfo].
 *
 * @param input : [String]
 * @return : [String]
 */
fun Pinpad.getInfoOrThrows(input: String) =
        getInfo(input).throwPalExceptionIfNotOK().output

/**
 * Delegate function to call [Pinpad.defineWKPAN].
 *
 * @param input : [String]
 * @return : [String]
 */
fun Pinpad.defineWKPANOrThrows(input: String) =
        defineWKPAN(input).throwPalExceptionIfNotOK().output

/**
 * Delegate function to call [Pinpad.encryptBuffer].
 *
 * @param input : [String]
 * @return : [String]
 */
fun Pinpad.encryptBufferOrThrows(input: String) =
        encryptBuffer(input).throwPalExceptionIfNotOK().output

/**
 * Delegate function to call [Pinpad.getTimeStamp].
 *
 * @param input : [String]
 * @return : [String]
 */
fun Pinpad.getTimeStampOrThrows(input: String) =
        getTimeStamp(input).throwPalExceptionIfNotOK().output

/**
 * Delegate function to call [Pinpad.finishChip].
 *
 * @param input : [String]
 * @return : [String]
 */
fun Pinpad.finishChipOrThrows(input: String) =
        finishChip(input).throwPalExceptionIfNotOK().output

/**
 * Delegate function to call [Pinpad.finishChip].
 *
 * @param input : [String]
 * @return : [String]
 */
fun Pinpad.finishChipOrThrows(input: String, tags: String) =
        finishChip(input, tags).throwPalExceptionIfNotOK().output

/**
 * Delegate function to call [Pinpad.checkEvent].
 *
 * @param input : [String] with checkEvent input
 * @return : [String]
 */
suspend fun Pinpad.checkEventOrThrows(input: String) =
        suspendDelegate("CKE", ::checkEvent, input)

/**
 * Delegate function to call [Pinpad.getKey].
 *
 * @return : [String]
 */
suspend fun Pinpad.getKeyOrThrows() =
        suspendCancellableCoroutine<String> { cont ->
            lock.withLock {
                // Ensure preconditions before starting call activities
                ensureActive(cont)
                // Run delegate func and throw is not ok
                getKey(callback(cont)).throwPalExceptionIfNotOK("GKY")
            }
        }

/**
 * Delegate function to call [Pinpad.chipDirect].
 *
 * @param input : [String] with chipDirect input
 * @return : [String]
 */
suspend fun Pinpad.chipDirectOrThrows(input: String) =
        suspendDelegate("CHP", ::chipDirect, input)

/**
 * Delegate function to call [Pinpad.removeCard].
 *
 * @param input : [String] with removeCard input
 * @return : [String]
 */
suspend fun Pinpad.removeCardOrThrows(input: String) =
        suspendDelegate("RMC", ::removeCard, input)

/**
 * Delegate function to call [Pinpad.genericCmd].
 *
 * @param input : [String] with genericCmd input
 * @return : [String]
 */
suspend fun Pinpad.genericCmdOrThrows(input: String) =
        suspendDelegate("GEN", ::genericCmd, input)

/**
 * Delegate function to call [Pinpad.getPIN].
 *
 * @param input : [String] with getPIN input
 * @return : [String]
 */
suspend fun Pinpad.getPINOrThrows(input: String) =
        suspendDelegate("GPN", ::getPIN, input)

/**
 * Delegate function to call [Pinpad.goOnChip].
 *
 * @param input : [String] with goOnChip input
 * @return : [String]
 */
suspend fun Pinpad.goOnChipOrThrows(input: String) =
        suspendDelegate("GOC", ::goOnChip, input)

/**
 * Delegate function to call [Pinpad.getCard].
 *
 * @param input : [String] with getCard input
 * @return : [String]
 */
suspend fun Pinpad.getCardOrThrows(input: String) =
        suspendDelegate("GCR", ::getCard, input)

/**
 * Delegate function to call [Pinpad.goOnChip].
 *
 * @param input : [String] with goOnChip inputs
 * @return : [String]
 */
suspend fun Pinpad.goOnChipOrThrows(input: String, tags: String, tagsOpt: String) =
        suspendCancellableCoroutine<String> { cont ->
            lock.withLock {
                // Ensure preconditions before starting call activities
                ensureActive(cont)
                // Run delegate func and throw is not ok
                goOnChip(input, tags, tagsOpt, callback(cont)).throwPalExceptionIfNotOK("GOC")
            }
        }

/**
 * Delegate function to call [Pinpad.getCard].
 *
 * @param input : [String] with getCard inputs
 * @return : [String]
 */
suspend fun Pinpad.getCardOrThrows(input: String, tags: String) =
        suspendCancellableCoroutine<String> { cont ->
            lock.withLock {
                // Ensure preconditions before starting call activities
                ensureActive(cont)
                // Run delegate func and throw is not ok
                getCard(input, tags, callback(cont)).throwPalExceptionIfNotOK("GCR")
            }
        }
