/*
 * Names the "Mcc" element, which MrchntParamsTag stores as the merchant's mcc.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.BasicTag

internal class MccTag : BasicTag() {
    override val tag: String = "Mcc"
}
