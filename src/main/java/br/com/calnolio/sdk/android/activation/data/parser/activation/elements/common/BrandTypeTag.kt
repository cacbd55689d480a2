/*
 * Text element named BrandType, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class BrandTypeTag : BasicTag() {

    override val tag: String = "BrandType"
}
