/*
 * Serializes access to a Pinpad by forwarding every overridden operation to the wrapped instance
 * while holding one ReentrantLock shared by all methods. The wrapper is itself a Pinpad built from
 * the wrapped one's properties, runtime properties and callbacks, so callers can use it in place
 * of the original. Int-returning calls go through syncReturn, PinpadResult calls go through
 * syncResult, and abort takes the lock directly. Each call returns the wrapped instance's value
 * unchanged, and a second thread blocks until the current delegated call returns.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Wraps a [Pinpad] so that every call to it runs under a single lock.
 */
class PinpadThreadSafe(private val original: Pinpad) : Pinpad(original.properties, original.runtimeProperties, original.callbacks) {
    /**
     * The lock is reentrant, so a callback run on the same thread during a delegated call can call
     * back into this wrapper without deadlocking, while other threads wait.
     */
    private val mutex = ReentrantLock()

    /**
     * withLock releases the lock in a finally block, so an exception thrown by the wrapped pinpad
     * still frees it. The return inside the lambda is allowed because withLock is inline.
     */
    private fun syncReturn(block: () -> Int): Int {
        mutex.withLock {
            return block()
        }
    }

    /**
     * Same locking as syncReturn, for calls that produce a PinpadResult instead of a status code.
     */
    private fun syncResult(block: () -> PinpadResult): PinpadResult {
        mutex.withLock {
            return block()
        }
    }

    /**
     * abort also waits for the lock, so it cannot run while another thread's call such as getCard
     * is still inside the wrapped pinpad. It reaches the original only after that call returns.
     */
    override fun abort() {
        mutex.withLock {
            original.abort()
        }
    }

    override fun open(): Int {
        return syncReturn { original.open() }
    }

    override fun open(input: String): Int {
        return syncReturn { original.open(input) }
    }

    override fun close(): Int {
        return syncReturn { original.close() }
    }

    override fun close(input: String): Int {
        return syncReturn { original.close(input) }
    }

    /**
     * tableLoadInit, tableLoadRec and tableLoadEnd each take the lock separately, so another
     * thread's call can run between them. The lock does not make the load sequence atomic.
     */
    override fun tableLoadInit(input: String): Int {
        return syncReturn { original.tableLoadInit(input) }
    }

    override fun tableLoadRec(input: String): Int {
        return syncReturn { original.tableLoadRec(input) }
    }

    override fun tableLoadEnd(): Int {
        return syncReturn { original.tableLoadEnd() }
    }

    override fun display(input: String): Int {
        return syncReturn { original.display(input) }
    }

    override fun displayEx(input: String): Int {
        return syncReturn { original.displayEx(input) }
    }

    override fun changeParameter(input: String): Int {
        return syncReturn { original.changeParameter(input) }
    }

    override fun resumeGetCard(): Int {
        return syncReturn { original.resumeGetCard() }
    }

    override fun getDUKPT(input: String): PinpadResult {
        return syncResult { original.getDUKPT(input) }
    }

    override fun getInfo(input: String): PinpadResult {
        return syncResult { original.getInfo(input) }
    }

    override fun defineWKPAN(input: String): PinpadResult {
        return syncResult { original.defineWKPAN(input) }
    }

    override fun encryptBuffer(input: String): PinpadResult {
        return syncResult { original.encryptBuffer(input) }
    }

    override fun getTimeStamp(input: String): PinpadResult {
        return syncResult { original.getTimeStamp(input) }
    }

    override fun finishChip(input: String): PinpadResult {
        return syncResult { original.finishChip(input) }
    }

    override fun finishChip(input: String, tags: String): PinpadResult {
        return syncResult { original.finishChip(input, tags) }
    }

    /**
     * The lock is held only until the wrapped method returns. A callback invoked later, or on
     * another thread, runs outside the lock.
     */
    override fun checkEvent(input: String, result: PinpadResultCallback): Int {
        return syncReturn { original.checkEvent(input, result) }
    }

    override fun chipDirect(input: String, result: PinpadResultCallback): Int {
        return syncReturn { original.chipDirect(input, result) }
    }

    override fun genericCmd(input: String, result: PinpadResultCallback): Int {
        return syncReturn { original.genericCmd(input, result) }
    }

    override fun getCard(input: String, result: PinpadResultCallback): Int {
        return syncReturn { original.getCard(input, result) }
    }

    override fun getCard(input: String, tags: String, result: PinpadResultCallback): Int {
        return syncReturn { original.getCard(input, tags, result) }
    }

    override fun getKey(result: PinpadResultCallback): Int {
        return syncReturn { original.getKey(result) }
    }

    override fun getPIN(input: String, result: PinpadResultCallback): Int {
        return syncReturn { original.getPIN(input, result) }
    }

    override fun goOnChip(input: String, result: PinpadResultCallback): Int {
        return syncReturn { original.goOnChip(input, result) }
    }

    override fun goOnChip(input: String, tags: String, tagsOpt: String, result: PinpadResultCallback): Int {
        return syncReturn { original.goOnChip(input, tags, tagsOpt, result) }
    }

    /**
     * The status code comes straight from the wrapped pinpad. The wrapper adds no mapping or
     * retry.
     */
    override fun removeCard(input: String, result: PinpadResultCallback): Int {
        return syncReturn { original.removeCard(input, result) }
    }
}
