/*
 * Text element named Vrsn, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class VrsnTag : BasicTag() {

    override val tag: String = "Vrsn"
}
