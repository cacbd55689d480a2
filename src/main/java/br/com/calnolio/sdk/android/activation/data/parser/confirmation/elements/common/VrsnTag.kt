/*
 * Binds the BasicTag single-value read and write logic to the Vrsn element name.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

class VrsnTag : BasicTag() {
    override val tag: String = "Vrsn"
}
