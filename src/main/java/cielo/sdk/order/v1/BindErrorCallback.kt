/*
 * Turns any bind failure into a new Throwable that carries only a fixed message, and passes it to
 * the listener's onServiceBoundError. With a null listener the failure is dropped silently.
 */
package cielo.sdk.order.v1

import cielo.sdk.order.ServiceBindListener
import java.net.SocketTimeoutException

internal class BindErrorCallback(private val bindListener: ServiceBindListener?) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        // Only a timeout gets its own message; every other error is reported as a credentials or
        // permission problem, and the original cause is not kept.
        val description = if (t is SocketTimeoutException) {
            "java.net.SocketTimeoutException: failed to connect to sensedia API"
        }
        else {
            "Make sure you have the right credentials and the INTERNET permission"
        }
        bindListener?.onServiceBoundError(Throwable(description))
    }
}
