/*
 * Callback types: one takes a Value result, the others a success or error value.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model

internal typealias CompletionBlock<T, E> = (result: Value<T?, E>) -> Unit

internal typealias CompletionSuccessComponent<T, E> = (result: T?) -> Unit

internal typealias CompletionErrorComponent<T, E> = (result: E) -> Unit
