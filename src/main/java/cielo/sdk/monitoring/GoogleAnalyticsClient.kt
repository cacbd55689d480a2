/*
 * Lazily builds one tracker from the global_tracker XML config on the first send, with dry run off
 * so hits are dispatched, setting the client id only if non-blank; trackEvent forwards a prebuilt
 * hit map.
 */
package cielo.sdk.monitoring

import android.content.Context

import cielo.sdk.ordermanager.R

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

class GoogleAnalyticsClient(private val context: Context, private val clientId: String) {

    private val gaInstance: GoogleAnalytics
        get() = GoogleAnalytics.getInstance(context)

    private val tracker: Tracker by lazy {
        val analytics = gaInstance
        analytics.isDryRun = false

        val newTracker = analytics.newTracker(R.xml.global_tracker)
        if (!clientId.isBlank()) newTracker.setClientId(clientId)
        newTracker
    }

    fun trackEvent(data: Map<String, String>) {
        tracker.send(data)
    }

}
