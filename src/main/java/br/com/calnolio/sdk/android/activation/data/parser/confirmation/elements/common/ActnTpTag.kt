/*
 * Binds the BasicTag single-value read and write logic to the ActnTp element name.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

class ActnTpTag : BasicTag() {
    override val tag: String = "ActnTp"

}
