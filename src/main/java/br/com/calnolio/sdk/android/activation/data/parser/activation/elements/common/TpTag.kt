/*
 * Text element named Tp, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class TpTag : BasicTag() {

    override val tag: String = "Tp"
}
