/*
 * Text element named PrvdrId, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class PrvdrIdTag : BasicTag() {

    override val tag: String = "PrvdrId"
}
