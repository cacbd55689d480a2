package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.BasicTag

/**
 * An XML TxRef tag.
 * @see [BasicTag]
 */
class TxRefTag : BasicTag(){

    /**
     * Element name for the per-request reference, written after TxDtTm inside TxId.
     */
    override val tag = "TxRef"
}
