/*
 * Resolves a terminal setting of type Boolean, Int, Long or String by checking sources in turn:
 * the settings repository first, then the feature flag properties, then the caller's default. The
 * runtime class of the default value picks the typed getter used on each source, so the default
 * decides the result type. A Resources.NotFoundException from either source counts as a missing
 * value, while an unsupported type makes the repository step throw. getValues passes String
 * settings through to the repository and rejects every other type; setPreferences writes straight
 * to the repository.
 */
package br.com.calnolio.selvetix.settings.client.domain

import android.content.Context
import android.content.res.Resources

import br.com.calnolio.selvetix.config.helper.FeatureFlagProperties
import br.com.calnolio.selvetix.settings.client.TerminalSettingsRepositoryContract
import br.com.calnolio.selvetix.settings.client.domain.model.TerminalSettingsConfig
import br.com.calnolio.selvetix.settings.client.domain.model.TerminalSettingsValues

import kotlin.reflect.KClass

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class TerminalSettingsManager(
    private val context: Context,
    private val terminalSettingsRepository: TerminalSettingsRepositoryContract = TerminalSettingsRepository(context.contentResolver),
    private val featureFlagProperties: FeatureFlagProperties = FeatureFlagProperties(context),
) {

    constructor(context: Context) : this(
        context,
        TerminalSettingsRepository(context.contentResolver),
        FeatureFlagProperties(context)
    )

    fun <T: Any> get(terminalSettingsConfig: TerminalSettingsConfig<T>): T =
        get(terminalSettingsConfig.key, terminalSettingsConfig.defaultValue)

    fun <T: Any> get(key: String, defaultValue: T): T {
        return when (
            val value = getFromRepository(key, defaultValue::class)
        ) {
            // Example: get("x", 5) with no repository value and a flag Int of 3 returns 3; if the
            // flag lookup also gives null, 5 is returned.
            null -> getFeatureFlagPropsValue(key, defaultValue::class) as T? ?: defaultValue
            else -> value as T
        }

    }

    private fun getFeatureFlagPropsValue(key: String, clazz: KClass<out Any>): Any? = try {
        val value: Any? = when (clazz) {
            Boolean::class -> featureFlagProperties.getBoolean(key)
            Int::class -> featureFlagProperties.getInt(key)
            // Long settings are read from the flag properties as Int and then widened, so there
            // they are limited to the Int range.
            Long::class -> featureFlagProperties.getInt(key).toLong()
            // A missing String leaves the whole function early with null through this return,
            // which skips the assignment to value.
            String::class -> featureFlagProperties.getString(key) ?: return null
            else -> {
                logger.error(
                    "Requested {} type for {} key is not supported. Only Boolean, Int, Long and String are supported. Returning null",
                    clazz,
                    key
                )
                null
            }
        }

        value
    } catch (e: Resources.NotFoundException) {
        logger.warn("Resource not found in config or in app, returning null: ", e)
        null
    }

    private fun getFromRepository(key: String, clazz: KClass<out Any>): Any? = try {
        val value = when (clazz) {
            Boolean::class -> terminalSettingsRepository.getBooleanOrNull(key)
            Int::class -> terminalSettingsRepository.getIntOrNull(key)
            Long::class -> terminalSettingsRepository.getLongOrNull(key)
            String::class -> terminalSettingsRepository.getStringOrNull(key)
            else -> error("Requested $clazz type for $key key is not supported. Only Boolean, Int, Long and String are supported. Returning null")
        }

        value
    } catch (e: IllegalStateException) {
        // Rethrown so that error() for an unsupported type reaches the caller of get instead of
        // falling back to the default.
        throw e
    } catch (e: Resources.NotFoundException) {
        logger.warn("Resource not found inside repository, returning null: ", e)
        null
    }

    fun <T: Any> getValues(terminalSettingsConfig: TerminalSettingsConfig<T>): TerminalSettingsValues<T> =
        getValues(terminalSettingsConfig.key, terminalSettingsConfig.defaultValue)

    /**
     * Only String defaults are handled, with no feature flag fallback; any other type throws
     * IllegalStateException.
     */
    fun <T> getValues(key: String, defaultValue: T) : TerminalSettingsValues<T> =
        when (defaultValue) {
            is String -> {
                //Unsafe cast for generics
                terminalSettingsRepository.getValues(key, defaultValue) as TerminalSettingsValues<T>
            }
            else -> error("Requested type is not supported in getValues yet, for now only String is supported")
        }

    private fun String?.toBooleanFromTerminalSettings(): Boolean? = when (this) {
        "false" -> false
        "true" -> true
        else -> null
    }

    private fun String?.toIntFromTerminalSettings(): Int? = this?.let { this.toInt() }

    fun setPreferences(preferences: Map<String, Any?>) {
        terminalSettingsRepository.setPreferences(preferences)
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("TerminalSettingsManager")
    }
}
