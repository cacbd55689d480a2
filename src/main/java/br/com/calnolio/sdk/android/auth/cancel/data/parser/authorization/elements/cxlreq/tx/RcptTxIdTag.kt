package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.BasicTag

/**
 * An XML RcptTxId tag.
 * @see [BasicTag]
 */
class RcptTxIdTag : BasicTag(){

    /**
     * Element name written for the receiver's transaction id inside OrgnlTx.
     */
    override val tag = "RcptTxId"
}
