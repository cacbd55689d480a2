/*
 * Gives BasicTag the element name Tp, so it reads and writes one text value.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

class TpTag : BasicTag() {
    override val tag: String = "Tp"
}
