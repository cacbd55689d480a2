/*
 * Uploads feature flags as a WorkManager coroutine job. doWork builds a report sender and a
 * proto-backed flag repository over the context's featureFlagsStore, gives both to the runner, and
 * maps its outcome to a WorkManager result. Each of the three runner outcomes ends as success with
 * a MESSAGE text and DATE_TIME in epoch milliseconds. An Exception thrown by run becomes failure
 * with MESSAGE_ERROR instead.
 */
package br.com.calnolio.selvetix.settings.service.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import br.com.calnolio.selvetix.settings.service.domain.FeatureFlagProtoRepository
import br.com.calnolio.selvetix.settings.service.domain.SendFeatureFlagsRunner
import br.com.calnolio.selvetix.settings.service.domain.featureFlagsStore
import br.com.calnolio.selvetix.settings.service.domain.report.PoiReportSender
import java.util.Date

class SendFeatureFlagsWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // The sender, repository and runner are built before the try, so an exception while
        // building them leaves doWork without failure data.
        val reportSender = PoiReportSender.create(applicationContext)

        val featureFlagRepository =
            FeatureFlagProtoRepository(applicationContext.featureFlagsStore)

        val runner = SendFeatureFlagsRunner.create(
            applicationContext,
            featureFlagRepository,
            reportSender
        )

        return try {

            val result = runner.run()

            when (result) {
                // Each branch returns from doWork inside let, so no branch hands a value back to
                // the when or the try.
                SendFeatureFlagsRunner.Result.SUCCESS -> Data.Builder()
                    .putString("MESSAGE", "feature flag updated successfully")
                    .putLong("DATE_TIME", Date().time)
                    .build()
                    .let {
                        return Result.success(it)
                    }

                SendFeatureFlagsRunner.Result.NO_CHANGES -> Data.Builder()
                    .putString("MESSAGE", "Feature Flag unchanged since last upload")
                    .putLong("DATE_TIME", Date().time)
                    .build()
                    .let {
                        return Result.success(it)
                    }

                SendFeatureFlagsRunner.Result.FEATURE_FLAGS_EMPTY -> Data.Builder()
                    .putString("MESSAGE", "Feature flag is empty")
                    .putLong("DATE_TIME", Date().time)
                    .build()
                    .let {
                        return Result.success(it)
                    }
            }
        } catch (e: Exception) {
            // e.message may be null, and the null is stored under MESSAGE_ERROR as it is.
            Data.Builder().putString("MESSAGE_ERROR", e.message)
                .putLong("DATE_TIME", Date().time)
                .build()
                .let {
                    return Result.failure(it)
                }
        }
    }


}
