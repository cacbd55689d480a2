/*
 * Stops running pinpad work: callbacks are cleared, an active job gets a pinpad abort and then a
 * cancel, and the blocking variant also waits for the job to end.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.abort

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.ext.safeAbort
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class AbortController(
    private val pinpad: Pinpad,
    private val callbacksWrapper: PinpadCallbacksWrapper
) {
    fun cancelAndJoinCoroutine(job: Job?) {
        logger.trace("cancelAndJoinCoroutine($job)")

        cancelAndAbort(job)
        // Blocks the calling thread until the job ends; a null or already finished job returns at
        // once.
        runBlocking { job?.join() }

        logger.trace("cancelAndJoinCoroutine")
    }

    fun cancelAndAbort(job: Job?) {
        callbacksWrapper.clear()

        logger.debug(
            "currentJob $job: isActive = {}, isCancelled = {}, isCompleted = {}",
            job?.isActive,
            job?.isCancelled,
            job?.isCompleted
        )

        if (job?.isActive == true) {
            abort()
            job.cancel()
        }
    }

    /**
     * Errors from the abort are logged and swallowed, so cancelling the job still goes ahead.
     */
    fun abort() = try { pinpad.safeAbort() } catch (t: Throwable) {
        logger.error("Abort error! ", t)
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(AbortController::class.java)
    }
}
