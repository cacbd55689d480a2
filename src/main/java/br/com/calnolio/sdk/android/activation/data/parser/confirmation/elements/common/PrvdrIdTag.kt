/*
 * Binds the BasicTag single-value read and write logic to the PrvdrId element name.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

class PrvdrIdTag : BasicTag() {
    override val tag: String = "PrvdrId"
}
