/*
 * Writes its String data as trimmed text in a VrsnNb element.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

/**
 * Version number
 */
class VrsnNbTag: BasicTag() {
    override val tag: String = "VrsnNb"
}
