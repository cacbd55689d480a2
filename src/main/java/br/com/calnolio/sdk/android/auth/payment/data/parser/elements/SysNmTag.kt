/*
 * Writes its String data as trimmed text in a SysNm element.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

/**
 * System name
 */
class SysNmTag: BasicTag() {
    override val tag: String = "SysNm"
}
