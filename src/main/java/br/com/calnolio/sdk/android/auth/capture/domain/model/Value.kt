package br.com.calnolio.sdk.android.auth.capture.domain.model

/**
 * Either a value of type T or an error of type E.
 */
internal sealed class Value<out T, out E> {
    /**
     * Nothing together with out variance lets a Success fit any Value<T, E>.
     */
    data class Success<out T>(val value: T) : Value<T, Nothing>()
    data class Error<out E>(val error: E) : Value<Nothing, E>()
}
