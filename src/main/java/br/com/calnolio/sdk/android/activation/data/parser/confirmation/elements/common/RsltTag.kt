/*
 * Gives BasicTag the element name Rslt, so it reads and writes one text value.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

class RsltTag : BasicTag() {
    override val tag: String = "Rslt"

}
