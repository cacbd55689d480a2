package stone.controllers

/**
 * Tracks chip read attempts and moves a transaction to magnetic stripe (fallback) when the chip
 * keeps failing, telling a FallbackListener about each step.
 */
interface FallbackController {

    val fallbackStep: FallbackStep

    /**
     * Throws InvalidCardModeException when the card was read in a mode the current step does not
     * accept.
     */
    @Throws(InvalidCardModeException::class)
    fun handleFallbackFlow(isAnIccTransaction: Boolean)

    /**
     * Reports the step's outcome as a returned FallbackResponse value.
     */
    fun handleFallbackFlowAndReturnResponse(isAnIccTransaction: Boolean): FallbackResponse

    fun stopFallbackFlow()

    fun isCurrentlyInFallback(): Boolean

    fun fallbackStartingOrStarted(): Boolean

    fun getDefaultTimeout(): Int

    fun setFallbackListener(fallbackListener: FallbackListener?)

    fun removeFallbackListener(fallbackListener: FallbackListener?)

    /**
     * ICC_STEP while the chip is still tried, MAG_STEP once fallback to the stripe applies.
     */
    enum class FallbackStep {
        ICC_STEP,
        MAG_STEP
    }

    /**
     * Each value but UNKNOWN matches one FallbackListener method.
     */
    enum class FallbackResponse {
        ON_FALLBACK_CONTROLLER_RUN,
        RETRY_TRANSACTION,
        ON_FALLBACK_START,
        ICC_ATTEMPTS_TIMEOUT,
        MAG_ATTEMPTS_TIMEOUT,
        FALLBACK_FLOW_FINISHED_WITH_ERROR,
        UNKNOWN
    }

    interface FallbackListener {
        fun onFallbackControllerRun()
        fun retryTransaction()
        fun onFallbackStart()
        fun iccAttemptsTimeout()
        fun magAttemptsTimeout()
        fun fallbackFlowFinishedWithError()
    }

    /**
     * The card was read in a mode the current fallback step does not accept.
     */
    class InvalidCardModeException : Exception()
}
