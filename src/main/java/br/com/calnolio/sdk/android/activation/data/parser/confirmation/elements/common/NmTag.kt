/*
 * Gives BasicTag the element name Nm, so it reads and writes one text value.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

class NmTag : BasicTag() {
    override val tag: String = "Nm"

}
