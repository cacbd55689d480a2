/*
 * Describes one card brand a merchant accepts; the numeric fields default to -1.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

internal data class CardBrand(
    var id: Int = -1,
    var description: String = "",
    var type: Int = -1
)
