/*
 * Binds the BasicTag single-value read and write logic to the ItmNb element name.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

class ItmNbTag : BasicTag() {
    override val tag: String = "ItmNb"
}
