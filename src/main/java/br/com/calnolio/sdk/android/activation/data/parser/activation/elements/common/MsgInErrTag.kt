/*
 * Text element named MsgInErr, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class MsgInErrTag : BasicTag() {

    override val tag: String = "MsgInErr"
}
