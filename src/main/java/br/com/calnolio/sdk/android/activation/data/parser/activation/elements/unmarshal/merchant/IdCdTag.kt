/*
 * Names the "IdCd" element, which MrchntParamsTag turns into a tax identification.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.BasicTag

internal class IdCdTag : BasicTag() {
    override val tag: String = "IdCd"
}
