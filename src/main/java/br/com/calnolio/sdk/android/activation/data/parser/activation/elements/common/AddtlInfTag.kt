/*
 * Text element named AddtlInf, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class AddtlInfTag : BasicTag() {

    override val tag: String = "AddtlInf"
}
