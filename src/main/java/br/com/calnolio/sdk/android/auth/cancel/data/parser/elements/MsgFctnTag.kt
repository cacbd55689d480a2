/*
 * Writes its string value, trimmed, as the text of a MsgFctn element.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.elements

class MsgFctnTag : BasicTag() {
    override val tag = "MsgFctn"
}
