/*
 * Notifies bind success, bind failure with its cause, and unbinding.
 */
package cielo.sdk.order

interface ServiceBindListener {

    fun onServiceBound()
    fun onServiceBoundError(throwable: Throwable)
    fun onServiceUnbound()
}
