package br.com.calnolio.sdk.android.auth.capture.data.parser.elements

/**
 * Message body element written as "MsgFctn"
 */
class MsgFctnTag : BasicTag() {
    /**
     * A null value produces an empty "MsgFctn" element.
     */
    override val tag: String = "MsgFctn"
}
