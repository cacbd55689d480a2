package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.BasicTag

/**
 * An XML InitrTxId tag.
 * @see [BasicTag]
 */
class InitrTxIdTag : BasicTag(){

    /**
     * Element name written for the initiator's transaction id inside OrgnlTx.
     */
    override val tag = "InitrTxId"
}
