/*
 * Writes its String data as trimmed text in an SrlNb element.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

/**
 * Serial number
 */
class SrlNbTag: BasicTag() {
    override val tag: String = "SrlNb"
}
