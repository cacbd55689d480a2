/*
 * Two-state outcome of a confirmation response, with no data in either case.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.response

internal sealed class Result {

    object Success : Result()

    object Error : Result()
}
