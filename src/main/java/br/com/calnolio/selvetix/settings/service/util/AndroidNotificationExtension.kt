/*
 * Context helpers for foreground-service notifications. One registers a silent channel on Android
 * O and later. The other builds a silent, ongoing, low-priority notification for a channel id,
 * with title and text read from string resources. On O and later the channel has to be created
 * before the notification is posted.
 */
package br.com.calnolio.selvetix.settings.service.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import br.com.calnolio.selvetix.settings.service.R

internal fun Context.createChannelIfNeeded(channelId: String, channelName: String) {
    // Channels exist only from API 26. Below that nothing is registered and the notification's own
    // low priority applies.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        // A null sound and null attributes make the channel silent.
        channel.setSound(null, null)
        NotificationManagerCompat.from(this.applicationContext).createNotificationChannel(channel)
    }
}

internal fun Context.createForegroundNotification(channelId: String, @StringRes title: Int, @StringRes desc: Int): Notification {
    return NotificationCompat.Builder(this, channelId)
        .setSound(null)
        .setSmallIcon(R.drawable.ic_notification_terminalsettings)
        .setContentTitle(getString(title))
        .setContentText(getString(desc))
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setOngoing(true)
        .build()
}
