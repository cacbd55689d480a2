package stone.application.interfaces

/**
 * Told once a provider has finished: onSuccess when it succeeded, onError otherwise (the provider's
 * getListOfErrors says why).
 */
interface StoneCallbackInterface {
    fun onSuccess()
    /**
     * Takes no argument, so the cause must be read from the provider.
     */
    fun onError()
}
