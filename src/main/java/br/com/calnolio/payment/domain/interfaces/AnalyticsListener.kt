package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.analytics.AnalyticsTimesEvent

/**
 * Receives timing events so the gap between any two points of the payment flow can be measured.
 */
interface AnalyticsListener {

    /**
     * Function that monitors what is happening in the Payment Flow, with timestamp that helps to build e time interval between any two parts of the SDK.
     * @param event Unique event key in the flow.
     * @param type Type of timestamp, which could be "Start" or "End". In the end we use this information to create the interval between the two events.
     * @param time Occurrence position in time of a Start or End event.
     */
    fun onTimeEvent(
        event: String,
        type: AnalyticsTimesEvent.Type,
        time: Long
    )
}
