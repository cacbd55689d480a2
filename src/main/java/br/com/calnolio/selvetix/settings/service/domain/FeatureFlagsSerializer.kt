/*
 * Reads and writes the FeatureFlags protobuf message as the on-disk format of the feature flag
 * DataStore.
 */
package br.com.calnolio.selvetix.settings.service.domain

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer

import br.com.calnolio.selvetix.settings.service.FeatureFlags

import com.google.protobuf.InvalidProtocolBufferException

import java.io.InputStream
import java.io.OutputStream

object FeatureFlagsSerializer : Serializer<FeatureFlags> {

    /**
     * DataStore uses this empty message when the file does not exist yet. That is why the stored
     * flag map can start out empty.
     */
    override val defaultValue: FeatureFlags = FeatureFlags.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): FeatureFlags {
        try {
            return FeatureFlags.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // Unparsable bytes are reported as CorruptionException. DataStore treats this as file
            // corruption rather than a normal I/O error.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(
        t: FeatureFlags,
        output: OutputStream
    ){
        // Writes the message's protobuf bytes to the stream DataStore provides.
        t.writeTo(output)
    }
}
