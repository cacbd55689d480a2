/*
 * Supplies a new single-threaded ExecutorService on each call, each with a fresh
 * SimpleThreadFactory and therefore its own thread name prefix.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object HttpClosure : () -> ExecutorService {
    override fun invoke(): ExecutorService =
        Executors.newSingleThreadExecutor(SimpleThreadFactory())
}
