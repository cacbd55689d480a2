/*
 * Builds the default tracker; client id is merchantCode-logicNumber, e.g. "123-45", or empty when
 * settings are null.
 */
@file:JvmName("EventTrackerKt")

package cielo.sdk.monitoring

import android.content.Context

import cielo.orders.domain.Settings
import cielo.sdk.info.InfoManager

fun defaultEventTracker(context: Context, settings: Settings? = InfoManager().getSettings(context)): EventTracker {
    val clientId = settings?.let { "${it.merchantCode}-${it.logicNumber}" }
    return GoogleAnalyticsEventTracker(context, clientId.orEmpty())
}
