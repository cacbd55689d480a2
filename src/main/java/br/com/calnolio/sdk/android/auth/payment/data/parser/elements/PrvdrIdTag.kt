/*
 * Writes its String data as trimmed text in a PrvdrId element.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

class PrvdrIdTag: BasicTag() {
    override val tag: String = "PrvdrId"
}
