package cielo.sdk.mifare

import cielo.sdk.monitoring.Category.MIFARE
import cielo.sdk.monitoring.EventTracker

/**
 * Wraps a MifareCallback so each delivery is logged before and after the wrapped call.
 */
class MifareTrackingCallback(
        private val original: MifareCallback,
        private val eventTracker: EventTracker) : MifareCallback {

    override fun onComplete(response: MifareResponse) {
        // Only the delivery is logged; the response and any read data stay out of event details.
        eventTracker.trackEvent(MIFARE, "Enviando callback")
        original.onComplete(response)
        // Not reached if the wrapped callback throws, so a missing second event marks a failed
        // callback.
        eventTracker.trackEvent(MIFARE, "Callback enviado")
    }
}
