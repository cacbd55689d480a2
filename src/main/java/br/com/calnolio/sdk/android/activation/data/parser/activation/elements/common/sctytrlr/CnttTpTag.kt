/*
 * Binds the element name CnttTp to the shared BasicTag behaviour so SctyTrlrTag can write and read
 * it.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.sctytrlr

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.BasicTag

internal class CnttTpTag: BasicTag() {
    override val tag: String = TAG_CNTT_TP
    companion object {
        private const val TAG_CNTT_TP = "CnttTp"
    }
}
