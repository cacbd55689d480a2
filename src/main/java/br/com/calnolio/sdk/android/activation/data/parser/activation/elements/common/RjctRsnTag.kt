/*
 * Text element named RjctRsn, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class RjctRsnTag : BasicTag() {

    override val tag: String = "RjctRsn"
}
