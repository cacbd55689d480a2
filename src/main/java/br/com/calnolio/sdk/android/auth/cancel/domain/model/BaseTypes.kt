package br.com.calnolio.sdk.android.auth.cancel.domain.model

/**
 * Why an operation failed.
 */
open class BaseFailure(val reason: String = "", val throwable: Throwable? = null)

/**
 * Outcome of an operation: either its success value or its failure.
 */
sealed class BaseResult<out F, out S> {
    /**
     * Nothing in place of the failure type, together with out variance, lets a Success fit any
     * BaseResult<F, S>.
     */
    data class Success<out S>(val value: S) : BaseResult<Nothing, S>()
    data class Failure<out F>(val failure: F) : BaseResult<F, Nothing>()
}

/**
 * Receives the outcome of an operation.
 */
fun interface BaseCallback<in T> {
    fun onResult(result: T)
}

/**
 * Asked before an operation goes on; it answers whether it is safe to proceed.
 */
fun interface ValidateSafetyCallback<in T> {
    /**
     * With in variance, a check written for a supertype can serve for any subtype.
     */
    fun isSafe(data: T): Boolean
}
