/*
 * Text element named Nm, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class NmTag : BasicTag() {

    override val tag: String = "Nm"
}
