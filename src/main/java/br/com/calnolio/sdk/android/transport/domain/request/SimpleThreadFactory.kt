/*
 * Creates daemon threads at normal priority named with a per-factory pool number and a per-thread
 * counter.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal class SimpleThreadFactory : ThreadFactory {
    /**
     * The group is taken from the thread that constructs the factory.
     */
    private val group: ThreadGroup = Thread.currentThread().threadGroup
    private val threadNumber = AtomicInteger(1)
    /**
     * poolNumber is shared by all factories, so the second factory created uses
     * sdk-http-2-thread-, and its first thread is named sdk-http-2-thread-1.
     */
    private val namePrefix: String = "sdk-http-${poolNumber.getAndIncrement()}-thread-"
    private fun getThreadName() = namePrefix + threadNumber.getAndIncrement()
    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(
            group,
            runnable,
            getThreadName(),
            0
        )

        // Daemon threads do not keep the JVM running.
        thread.isDaemon = true
        if (thread.priority != Thread.NORM_PRIORITY) {
            thread.priority = Thread.NORM_PRIORITY
        }
        return thread
    }

    companion object {
        private val poolNumber = AtomicInteger(1)
    }

}
