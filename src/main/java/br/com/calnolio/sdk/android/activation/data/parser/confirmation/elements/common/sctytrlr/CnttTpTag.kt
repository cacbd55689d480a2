/*
 * Names the CnttTp element as a BasicTag; SctyTrlrTag fills it with a constant.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.sctytrlr

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.BasicTag

internal class CnttTpTag: BasicTag() {
    override val tag = "CnttTp"
}
