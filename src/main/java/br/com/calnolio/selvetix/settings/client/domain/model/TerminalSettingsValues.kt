package br.com.calnolio.selvetix.settings.client.domain.model

/**
 * @param T is the type of primitive data will use (Int, String, Long, Bool)
 */
data class TerminalSettingsValues<T>(
    val localValue: T? = null,
    val remoteValue: T? = null,
    val defaultValue: T
) {
    /**
     * A null local value falls through to remote, then to the default.
     */
    val localOrRemoteOrDefault: T?
        get() = localValue ?: remoteValue ?: defaultValue
    /**
     * Same fallback chain, with the remote value taking precedence.
     */
    val remoteOrLocalOrDefault: T?
        get() = remoteValue ?: localValue ?: defaultValue
}
