/*
 * Writes its string value, trimmed, as the text of a SysNm element.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.elements

class SysNmTag : BasicTag() {
    override val tag = "SysNm"
}
