package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.BasicTag

/**
 * An XML TxDtTm tag.
 * @see [BasicTag]
 */
class TxDtTmTag : BasicTag(){

    /**
     * Element name for the transaction date-time, written first inside TxId.
     */
    override val tag = "TxDtTm"
}
