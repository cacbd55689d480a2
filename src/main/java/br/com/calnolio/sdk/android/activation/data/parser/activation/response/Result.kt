/*
 * Activation outcome: either the parsed merchant or an error reason with additional info.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

internal sealed class Result {
    data class Success(
        val merchant: Merchant
    ) : Result()

    data class Error(
        val reason: String,
        val additionalInfo: String
    ) : Result()
}
