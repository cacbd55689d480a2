/*
 * Text element named SrlNb, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class SrlNbTag : BasicTag() {

    override val tag: String = "SrlNb"
}
