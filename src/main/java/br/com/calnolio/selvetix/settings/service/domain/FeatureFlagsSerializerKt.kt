/*
 * Declares the Context extension that opens the feature flag proto DataStore, stored in the named
 * file and serialized by FeatureFlagsSerializer.
 */
@file:JvmName("FeatureFlagsSerializerKt")

package br.com.calnolio.selvetix.settings.service.domain

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

import br.com.calnolio.selvetix.settings.service.FeatureFlags

const val DATA_STORE_FILE_NAME = "feature_flags.proto"

/**
 * The dataStore delegate keeps one DataStore per process for this file, whichever Context accesses
 * it.
 */
val Context.featureFlagsStore : DataStore<FeatureFlags> by dataStore(
    fileName = DATA_STORE_FILE_NAME,
    serializer = FeatureFlagsSerializer
)
