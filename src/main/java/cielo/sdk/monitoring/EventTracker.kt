/*
 * Abstracts event reporting; details is optional and defaults to null here.
 */
package cielo.sdk.monitoring

interface EventTracker {

    fun trackEvent(category: Category, action: String, details: String? = null)
}
