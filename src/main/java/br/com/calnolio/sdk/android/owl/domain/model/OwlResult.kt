/*
 * Models a send outcome: Success, or Error with two optional text fields.
 */
package br.com.calnolio.sdk.android.owl.domain.model

sealed class OwlResult {
    object Success: OwlResult()
    data class Error(val reason: String?, val aditionalInfo: String?) : OwlResult()
}
