/*
 * Writes its String data as trimmed text in a MsgFctn element.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

/**
 * Message function
 */
class MsgFctnTag: BasicTag() {
    override val tag: String = "MsgFctn"
}
