/*
 * Short-lived started service that schedules the periodic terminal settings worker. On each start
 * it goes to the foreground on API 26 and above. When the intent carries the scheduler action, it
 * binds the PHC service, reads the TerminalID extra and enqueues a unique periodic request for
 * TerminalSettingsWorker. It then stops itself for that start request.
 */
package br.com.calnolio.selvetix.settings.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import br.com.calnolio.selvetix.phc.client.PHCHelper
import br.com.calnolio.selvetix.settings.service.util.createChannelIfNeeded
import br.com.calnolio.selvetix.settings.service.util.createForegroundNotification
import br.com.calnolio.selvetix.settings.service.work.TerminalSettingsWorker

import java.util.concurrent.TimeUnit

import org.slf4j.LoggerFactory

/*
 * Binds the PHC service and schedules the periodic terminal settings worker
 * with the TerminalID received in the intent.
 */
class TerminalSettingsInitializerService : Service() {

    companion object {
        private var logger = LoggerFactory.getLogger("TerminalSettingsInitializerService")
        /**
         * Only intents with this exact action trigger binding and scheduling; any other start just
         * shows the notification and stops.
         */
        private const val TERMINAL_SETTINGS_SCHEDULER_ACTION = "action-terminal-settings-job"

        private const val DEBUG_JOB_INTERVAL_IN_MINUTES: Long = 15
        private const val RELEASE_JOB_INTERVAL_IN_HOURS: Long = 12

        /**
         * Public so senders use the same key for the intent extra, which is also the key in the
         * worker's input data.
         */
        const val TERMINAL_ID_TAG_NAME = "TerminalID"

        // Foreground service
        private const val NOTIFICATION_ID = 1060
        private const val CHANNEL_ID = "terminal-settings-channel-scheduler"
        private const val CHANNEL_NAME = "Terminal Settings scheduler"
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.trace("onStartCommand(intent = {}, flags = {}, startId = {})", intent, flags, startId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Promotes the service to the foreground before any other work. Below API 26 no
            // notification is posted.
            startForeground(NOTIFICATION_ID, createNotification())
        }
        // A sticky restart delivers a null intent, so the safe call makes this false and nothing
        // is rescheduled.
        if (intent?.action == TERMINAL_SETTINGS_SCHEDULER_ACTION) {
            // start Work Manager to execute Worker
            PHCHelper.instance.bindService(applicationContext,null,null,null,true)
            // This is null when the extra is absent, and the null is passed on into the worker's
            // input data.
            val terminalId = intent?.getStringExtra(TERMINAL_ID_TAG_NAME)
            logger.trace("$TERMINAL_ID_TAG_NAME=$terminalId")

            val workRequest = createPeriodicWorkRequest(terminalId)

            // The worker class name is the unique work name. With KEEP, if work under that name
            // already exists, this request is dropped, including a different terminalId.
            WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
                TerminalSettingsWorker::class.java.name,
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
        }
        logger.trace("onStartCommand")
        // Stops only if startId is the latest start request, so a newer pending start keeps the
        // service alive.
        stopSelf(startId)
        return START_STICKY
    }

    /**
     * Builds a request that repeats every 12 hours and runs only while a network connection is
     * available.
     */
    private fun createPeriodicWorkRequest(terminalId: String?): PeriodicWorkRequest {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val inputData = Data.Builder().also {
            it.putString(TERMINAL_ID_TAG_NAME, terminalId)
        }
        val workerBuilder =
            PeriodicWorkRequest.Builder(
                TerminalSettingsWorker::class.java,
                RELEASE_JOB_INTERVAL_IN_HOURS, // repeat interval
                TimeUnit.HOURS
            )
        return workerBuilder
            .setInputData(inputData.build())
            .setConstraints(constraints)
            .build()
    }

    /**
     * Creates the notification channel first, because API 26+ notifications must name an existing
     * channel.
     */
    private fun createNotification(): Notification {
        applicationContext.createChannelIfNeeded(
            CHANNEL_ID,
            CHANNEL_NAME
        )
        return applicationContext.createForegroundNotification(
            CHANNEL_ID,
            R.string.notification_foreground_scheduling_report,
            R.string.notification_foreground_service_running
        )
    }
}
