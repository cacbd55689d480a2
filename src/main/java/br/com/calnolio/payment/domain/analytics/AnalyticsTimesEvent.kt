/*
 * Supplies a label constant and begin/end markers for timed analytics events.
 */
package br.com.calnolio.payment.domain.analytics

class AnalyticsTimesEvent {
    companion object {
        const val OFFLINE_PIN = "OFFLINE_PIN"
    }
    enum class Type {
        BEGIN,
        END
    }
}
