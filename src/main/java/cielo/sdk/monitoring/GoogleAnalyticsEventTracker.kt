/*
 * Turns each event into a Google Analytics event hit with the category name, the action, and a
 * label such as "client id: 123-45, details: onStart() ", whose details part is omitted when null.
 */
package cielo.sdk.monitoring

import android.content.Context

import com.google.android.gms.analytics.HitBuilders

class GoogleAnalyticsEventTracker(context: Context, private val clientId: String) : EventTracker {

    private val tracker = GoogleAnalyticsClient(context, clientId)

    override fun trackEvent(category: Category, action: String, details: String?) {
        val label = "client id: $clientId${details?.let { ", details: $it " }.orEmpty()}"
        tracker.trackEvent(HitBuilders.EventBuilder()
                .setCategory(category.name)
                .setAction(action)
                .setLabel(label)
                .build()
        )
    }
}
