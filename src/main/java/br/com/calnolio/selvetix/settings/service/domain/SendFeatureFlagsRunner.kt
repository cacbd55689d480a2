/*
 * Gathers feature flags from several terminal-settings data sources, merges them into one map, and
 * reports them as JSON only when the repository permits a save. run reads the flags on the IO
 * dispatcher and stops early on an empty map or a refused save. Otherwise it sends the report and
 * only afterwards records the flags, so a send that throws leaves them unsaved.
 */
package br.com.calnolio.selvetix.settings.service.domain

import android.content.Context

import br.com.calnolio.selvetix.settings.service.data.LocalTerminalSettingsDataSource
import br.com.calnolio.selvetix.settings.service.data.RemoteTerminalSettingsDataSource
import br.com.calnolio.selvetix.settings.service.data.TerminalSettingsDataSource
import br.com.calnolio.selvetix.settings.service.domain.report.ReportSender

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.slf4j.LoggerFactory

class SendFeatureFlagsRunner(
    private val featureFlagsRepository: FeatureFlagRepository,
    private val report: ReportSender,
    private vararg val source: TerminalSettingsDataSource
) {
    companion object {
        private val logger = LoggerFactory.getLogger("SendFeatureFlag")

        /**
         * Reports the flags of the local and the server's settings; the server's (MAX_PRIORITY)
         * come last, so they override a local value of the same key.
         */
        fun create(
            context: Context,
            featureFlagsRepository: FeatureFlagRepository,
            report: ReportSender
        ) = SendFeatureFlagsRunner(
            featureFlagsRepository,
            report,
            LocalTerminalSettingsDataSource(context),
            RemoteTerminalSettingsDataSource(context)
        )
    }

    /**
     * Returns FEATURE_FLAGS_EMPTY when no source yields a non-null value, NO_CHANGES when
     * permitSaveFeatureFlag refuses the map, and otherwise SUCCESS after sending and saving.
     */
    suspend fun run(): Result {
        logger.trace("run")

        val featureFlags: Map<String, Any> = getAllFeatureFlags()

        if (featureFlags.isEmpty()) {
            return Result.FEATURE_FLAGS_EMPTY
        }

        if (!featureFlagsRepository.permitSaveFeatureFlag(featureFlags)) {
            logger.trace("Feature flags no change not sending the report")
            return Result.NO_CHANGES
        }

        // Serializes the merged map as one JSON object, for example {"a":true} for a single flag a
        // = true, and the report is tagged "FeatureFlags".
        val content = Gson().toJson(featureFlags)
        logger.debug("Send feature flags = {}", featureFlags)
        report.sendReport(content, "FeatureFlags")
        featureFlagsRepository.saveFeatureFlag(featureFlags)
        return Result.SUCCESS
    }

    /**
     * Collects the non-null values of every [source], in list order;
     * a later source overrides an earlier one for the same key.
     *
     * @return Map<String, Any> of all values
     */
    private suspend fun getAllFeatureFlags(): Map<String, Any> = withContext(Dispatchers.IO) {
        val features = mutableMapOf<String, Any>()
        source.map { dts ->
            dts.getAll().map {
                // Null values become null entries rather than being skipped, and the forEach below
                // drops them, so a null in a later source never erases an earlier non-null value.
                if (it.value != null) return@map Triple(it.key, it.value!!, dts.priority)
                else return@map null
            }
        }.flatten()
            .forEach { triple ->
                if (triple == null) return@forEach
                if (features.containsKey(triple.first) && triple.third == 0) {
                    features[triple.first] = triple.second
                    return@forEach
                }
                features[triple.first] = triple.second
            }
        // Example: local {a=1, b=2} followed by remote {a=3, b=null} gives {a=3, b=2}.
        features
    }

    enum class Result {
        FEATURE_FLAGS_EMPTY,
        NO_CHANGES,
        SUCCESS
    }
}
