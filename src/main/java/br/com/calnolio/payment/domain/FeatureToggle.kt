package br.com.calnolio.payment.domain

/**
 * Object used to flow the features of code that are enabled or disabled.
 */
object FeatureToggle {

    /**
     * The goal of FeatureToggle is to enable or disable features before
     * put the code on production
     */
    fun isCardRemovalDetectionEnabled(): Boolean {
        // Hard-wired to true, so every caller always takes the card removal detection path.
        return true
    }

    /**
     * Always false, so mock behaviour is never enabled.
     */
    fun isMockEnabled(): Boolean = false

}
