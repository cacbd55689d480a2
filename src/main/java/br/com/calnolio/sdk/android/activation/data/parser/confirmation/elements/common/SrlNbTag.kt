/*
 * Binds the BasicTag single-value read and write logic to the SrlNb element name.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

class SrlNbTag : BasicTag() {
    override val tag: String = "SrlNb"
}
