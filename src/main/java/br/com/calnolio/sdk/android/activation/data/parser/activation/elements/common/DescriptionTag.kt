/*
 * Text element named Description, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class DescriptionTag : BasicTag() {

    override val tag: String = "Description"
}
