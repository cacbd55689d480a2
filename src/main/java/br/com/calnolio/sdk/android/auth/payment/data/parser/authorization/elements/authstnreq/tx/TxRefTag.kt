package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

/**
 * Names the TxRef element, which TxIdTag fills with the generated reference.
 */
class TxRefTag : BasicTag(){
    override val tag = "TxRef"
}
