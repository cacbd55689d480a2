package br.com.calnolio.payment.domain.utils

import android.os.ConditionVariable

import java.util.concurrent.CountDownLatch

/**
 * Creates a new CountDownLatch or ConditionVariable on each call, through an instance.
 */
class SynchronizationProvider {
    fun countDownLatch(count: Int) = CountDownLatch(count)
    fun conditionVariable() = ConditionVariable()
}
