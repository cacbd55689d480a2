/*
 * Writes its string value, trimmed, as the text of an Id element.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.elements

class IdTag : BasicTag() {
    override val tag = "Id"
}
