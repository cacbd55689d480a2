/*
 * Map keys for the remote and local values returned by getValues.
 */
package br.com.calnolio.selvetix.settings.service.util

internal const val REMOTE_VALUE = "remoteValue"
internal const val LOCAL_VALUE = "localValue"
