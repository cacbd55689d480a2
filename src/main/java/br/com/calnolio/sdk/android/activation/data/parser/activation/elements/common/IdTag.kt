/*
 * Text element named Id, read and written through BasicTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

internal class IdTag : BasicTag() {

    override val tag: String = "Id"
}
