/*
 * Contract for saving feature flags and for deciding whether a new set of flags needs to be saved.
 */
package br.com.calnolio.selvetix.settings.service.domain

interface FeatureFlagRepository {
    suspend fun saveFeatureFlag(featureFlags: Map<String, Any>): Boolean
    suspend fun permitSaveFeatureFlag(featureFlags: Map<String, Any>): Boolean
}
