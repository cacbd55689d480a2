/*
 * Activation outcome: either Success holding the Merchant, or Error with reason and additional
 * info strings.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

internal sealed class Result {
    data class Success(val merchant: Merchant): Result()
    data class Error(val reason: String, val additionalInfo: String): Result()
}
