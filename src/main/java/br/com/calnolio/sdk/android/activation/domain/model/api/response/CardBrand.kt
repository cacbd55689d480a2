/*
 * Response record for a card brand, with numeric id and type codes.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

internal data class CardBrand(
    val id: Int,
    val description: String,
    val type: Int
)
