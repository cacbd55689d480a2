/*
 * Gives BasicTag the element name Id, so it reads and writes one trimmed text value.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

class IdTag : BasicTag() {
    override val tag: String = "Id"

}
