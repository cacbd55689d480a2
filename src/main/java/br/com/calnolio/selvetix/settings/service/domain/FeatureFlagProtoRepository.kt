/*
 * Persists feature flags in a proto DataStore and decides whether a new set must be saved.
 * saveFeatureFlag merges the flags into the stored map as strings and stamps the time, returning
 * false on any exception. permitSaveFeatureFlag reads the stored map once and reports whether the
 * given flags differ from what was last stored. Callers are expected to check
 * permitSaveFeatureFlag before saving, so unchanged flags are not written again.
 */
package br.com.calnolio.selvetix.settings.service.domain

import androidx.datastore.core.DataStore

import br.com.calnolio.selvetix.settings.service.FeatureFlags

import java.util.Date

import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class FeatureFlagProtoRepository(
    private val featureFlagsDataStore: DataStore<FeatureFlags>,
) : FeatureFlagRepository {

    override suspend fun saveFeatureFlag(featureFlags: Map<String, Any>): Boolean {
        try {
            logger.trace("saveFeatureFlag(flags = {})", featureFlags)
            // updateData runs the transform on the current stored value and persists the result.
            // Thrown errors reach the catch below.
            featureFlagsDataStore.updateData { store ->
                store.toBuilder().apply {
                    featureFlags.forEach {
                        // Values are stored through toString, so 1 becomes "1" and true becomes
                        // "true". Keys already stored but not in this call stay as they are.
                        putFeatureFlagsSent(it.key, it.value.toString())
                    }
                    // Stores the save time as epoch milliseconds converted to a double.
                    lastUpdated = Date().time.toDouble()
                }.build().also {
                    logger.trace("save feature flags successfully")
                }
            }
        } catch (ex: java.lang.Exception) {
            logger.error("Error save flags = {}", ex)
            return false
        }
        return true
    }

    // True when nothing was sent yet or the given flags don't cover the keys and values already sent.
    override suspend fun permitSaveFeatureFlag(featureFlags: Map<String, Any>): Boolean =
        channelFlow {
            // first() takes only the first emitted answer and then cancels collection, so this
            // checks the currently stored value once.
            featureFlagsDataStore.data.collect {
                if (it.featureFlagsSentMap.isEmpty()) {
                    send(true)
                    return@collect
                }
                if (!featureFlags.keys.containsAll(it.featureFlagsSentMap.keys)) {
                    send(true)
                    return@collect
                }
                if (featureFlags.keys.containsAll(it.featureFlagsSentMap.keys)) {
                    // Each stored value is compared with the given value's toString. Stored
                    // {a:"1"} against given {a:1, b:2} matches, so false is returned; extra given
                    // keys alone never permit a save.
                    if (!it.featureFlagsSentMap.all { entry ->
                            featureFlags[entry.key].toString() == entry.value
                        }) {
                        send(true)
                        return@collect
                    }
                }
                send(false)
            }
        }.first()


    companion object {
        private val logger: Logger = LoggerFactory.getLogger("FeatureFlagProtoRepository")
    }
}
