/*
 * Creates daemon threads at normal priority in the creating thread's group, so they do not keep
 * the JVM alive.
 */
package br.com.calnolio.sdk.android.infrastructure.http.client

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class SimpleThreadFactory : ThreadFactory {

    companion object {
        private val poolNumber = AtomicInteger(1)
    }

    private val group: ThreadGroup = Thread.currentThread().threadGroup

    private val threadNumber = AtomicInteger(1)
    /**
     * poolNumber is shared by all factories, so the first factory names threads
     * async-http-client-1-thread-1, -2, and the second starts at async-http-client-2-thread-1.
     */
    private val namePrefix: String = "async-http-client-${poolNumber.getAndIncrement()}-thread-"
    private val threadName: String
        get() = "$namePrefix${threadNumber.getAndIncrement()}"

    override fun newThread(runnable: Runnable): Thread {
        // Each read of threadName advances the counter.
        val t = Thread(group, runnable, threadName, 0)
        if (!t.isDaemon) {
            t.isDaemon = true
        }
        if (t.priority != Thread.NORM_PRIORITY) {
            t.priority = Thread.NORM_PRIORITY
        }
        return t
    }
}
