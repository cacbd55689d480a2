/*
 * Reads wall-clock milliseconds and blocks the calling thread with SystemClock.sleep.
 */
package br.com.calnolio.sdk.android.infrastructure.helpers

import android.os.SystemClock

internal class TimeHelper {
    val currentTime: Long get() = System.currentTimeMillis()

    fun sleep(time: Long) = SystemClock.sleep(time)
}
