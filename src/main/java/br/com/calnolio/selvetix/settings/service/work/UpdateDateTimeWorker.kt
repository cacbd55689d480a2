/*
 * Updates the system date and time as a foreground WorkManager job. doWork moves to the IO
 * dispatcher, sets foreground status, logs the clock, calls UpdateDateTimeRunner and logs the
 * clock again. On success the output holds "datetime" from before the update. Unlike the terminal
 * settings worker, any Throwable asks WorkManager to retry instead of failing.
 */
package br.com.calnolio.selvetix.settings.service.work

import android.app.Notification
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import br.com.calnolio.selvetix.settings.service.R
import br.com.calnolio.selvetix.settings.service.domain.UpdateDateTimeRunner
import br.com.calnolio.selvetix.settings.service.util.createChannelIfNeeded
import br.com.calnolio.selvetix.settings.service.util.createForegroundNotification
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

class UpdateDateTimeWorker(
        private val context: Context,
        params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private val logger = LoggerFactory.getLogger("UpdateDateTimeWorker")

        private const val CHANNEL_ID = "update-datetime-channel-worker"
        private const val CHANNEL_NAME = "Update DateTime Worker"

        /**
         * Kept apart from TerminalSettingsWorker's 1061 so each worker has its own notification.
         */
        private const val NOTIFICATION_ID = 1062
    }

    override suspend fun doWork(): Result =
            withContext(Dispatchers.IO) {

                setForeground(createForegroundInfo())

                // Taken before the runner, so both the first log and the output "datetime" show
                // the clock before the update.
                val now = Date().time
                logger.debug("Time before update = {}", now)

                try {
                    UpdateDateTimeRunner.run(context)
                } catch (e: Throwable) {
                    logger.error("Fail to update system time - retrying", e)
                    // WorkManager schedules this request again under its backoff policy, so a
                    // runner that keeps failing keeps being retried.
                    return@withContext Result.retry()
                }

                logger.debug("Time after update = {}", Date().time)

                Data.Builder().putLong("datetime", now)
                        .build()
                        .let {
                            Result.success(it)
                        }
            }

    private fun createForegroundInfo(): ForegroundInfo {

        // The channel must be created before the notification below refers to CHANNEL_ID.
        applicationContext.createChannelIfNeeded(CHANNEL_ID, CHANNEL_NAME)

        val notification: Notification = applicationContext.createForegroundNotification(
                CHANNEL_ID,
                R.string.notification_foreground_updating_system_datetime,
                R.string.notification_foreground_updating_system_datetime_running
        )

        return ForegroundInfo(NOTIFICATION_ID, notification)
    }
}
