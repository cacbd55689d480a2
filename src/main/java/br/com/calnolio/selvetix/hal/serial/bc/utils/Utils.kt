/*
 * Helpers for the serial layer: byte arrays from int literals, one-byte-per-character strings,
 * retrying past one exception type, and mapping exceptions to ResultCode values. The coroutine
 * helpers share a 10 ms constant.
 */
package br.com.calnolio.selvetix.hal.serial.bc.utils

import br.com.calnolio.selvetix.hal.api.bc.constants.ResultCode

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * Each Int keeps only its low 8 bits, so 0xFF becomes -1 and 0x100 becomes 0.
 */
fun byteArrayOfInts(vararg ints: Int) = ByteArray(ints.size) { pos -> ints[pos].toByte() }
/**
 * Reruns block until it returns; a throw of type T restarts it and any other throwable is
 * rethrown, so a block that always throws T loops forever.
 */
inline fun <reified T : Throwable, U> ignoringException(block: () -> U): U? {
    while (true) {
        try {
            return block()
        } catch (e: Throwable) {
            if (e !is T) throw e
        }
    }
}
fun String.toSerialByteArray() = toByteArray(Charsets.ISO_8859_1)

// Mimics a slow blocking call that is then terminated by an immediate timeout.
suspend fun <T> forceTimeout(): T {
    Thread.sleep(DELAY_TIME_FOR_TIMEOUT + 1)
    withTimeout(0) { delay(1) }
    throw IllegalStateException("Should not reach here")
}

private const val DELAY_TIME_FOR_TIMEOUT = 10L

/**
 * TimeoutCancellationException extends CancellationException, so it must be tested first or
 * timeouts would map to PP_CANCEL.
 */
fun Exception.toResultCode(): Int =
    when (this) {
        is TimeoutCancellationException -> ResultCode.PP_TIMEOUT
        is CancellationException -> ResultCode.PP_CANCEL
        is IOException -> ResultCode.PP_COMMERR
        is NumberFormatException -> ResultCode.PP_INVPARM
        else -> ResultCode.PP_EXECERR
    }

// Starts the block only once the calling thread is no longer running.
fun <T> CoroutineScope.whenBlockedAsync(
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    val callerThread = Thread.currentThread()
    return async {
        // Polls every 10 ms; any state other than RUNNABLE or TERMINATED, such as WAITING, starts
        // block.
        while (callerThread.state == Thread.State.RUNNABLE) {
            delay(DELAY_TIME_FOR_TIMEOUT)
        }
        if (callerThread.state == Thread.State.TERMINATED) {
            throw IllegalStateException("Thread is terminated")
        }
        block()
    }
}
