/*
 * A CountDownLatch that can be rearmed by swapping in a fresh latch with the original count.
 */
package stone.utils

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ResettableCountDownLatch(private val initialCount: Int) {
    @Volatile private var latch = CountDownLatch(initialCount)

    fun reset() {
        // Threads already waiting stay on the old latch; only calls made after the swap use the
        // new one.
        latch = CountDownLatch(initialCount)
    }

    fun countDown() = latch.countDown()

    @Throws(InterruptedException::class)
    fun await() = latch.await()

    @Throws(InterruptedException::class)
    fun await(timeout: Long, unit: TimeUnit) = latch.await(timeout, unit)
}
