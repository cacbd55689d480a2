package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

/**
 * Names the TxDtTm element, which TxIdTag fills with the formatted timestamp.
 */
class TxDtTmTag : BasicTag(){
    override val tag = "TxDtTm"
}
