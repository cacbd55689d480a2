/*
 * Refreshes terminal settings as a foreground WorkManager job. doWork moves to the IO dispatcher,
 * sets foreground status with a notification, reads an optional terminal ID from the input data
 * and passes it to TerminalSettingsRunner. Any Throwable from the runner gives a failure with no
 * output data. Otherwise the result is success with "datetime", the time taken just before the
 * runner started.
 */
package br.com.calnolio.selvetix.settings.service.work

import android.app.Notification
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import br.com.calnolio.selvetix.settings.service.R
import br.com.calnolio.selvetix.settings.service.domain.TerminalSettingsRunner
import br.com.calnolio.selvetix.settings.service.util.createChannelIfNeeded
import br.com.calnolio.selvetix.settings.service.util.createForegroundNotification
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

class TerminalSettingsWorker(
        private val context: Context,
        params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private val logger = LoggerFactory.getLogger("TerminalSettingsWorker")

        private const val CHANNEL_ID = "terminal-settings-channel-worker"
        private const val CHANNEL_NAME = "Terminal Settings Worker"

        /**
         * This differs from UpdateDateTimeWorker's 1062, so the two foreground notifications do
         * not replace each other.
         */
        private const val NOTIFICATION_ID = 1061

        private const val TERMINAL_ID_TAG_NAME = "TerminalID"
    }

    override suspend fun doWork(): Result =
            withContext(Dispatchers.IO) {

                logger.trace("doWork()")

                // The job is made foreground before the runner starts, so the notification shows
                // for the whole run.
                setForeground(createForegroundInfo())

                // If the request's input has no TerminalID, this is null and the runner gets null.
                val terminalID = inputData.getString(TERMINAL_ID_TAG_NAME)

                val now = Date().time
                logger.debug(now.toString())

                try {
                    TerminalSettingsRunner.run(context, terminalID)
                } catch (e: Throwable) {
                    return@withContext Result.failure().also {
                        logger.info("doWork = {}", it)
                    }
                }

                // now was taken before the runner, so "datetime" marks when the update began, not
                // when it ended.
                Data.Builder().putLong("datetime", now)
                        .build()
                        .let {
                            Result.success(it).also { logger.info("doWork = {}", it) }
                        }
            }

    private fun createForegroundInfo(): ForegroundInfo {

        // The channel must exist before the notification that names it is posted.
        applicationContext.createChannelIfNeeded(CHANNEL_ID, CHANNEL_NAME)

        val notification: Notification = applicationContext.createForegroundNotification(
                CHANNEL_ID,
                R.string.notification_foreground_updating_terminal_settings,
                R.string.notification_foreground_service_running
        )

        return ForegroundInfo(NOTIFICATION_ID, notification)
    }
}
