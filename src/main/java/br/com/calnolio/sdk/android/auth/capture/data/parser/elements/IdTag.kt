package br.com.calnolio.sdk.android.auth.capture.data.parser.elements

/**
 * Message body element written as "Id"
 */
class IdTag : BasicTag() {
    /**
     * A null value produces an empty "Id" element.
     */
    override val tag: String = "Id"
}
