/*
 * Sets only the element name TxChanl; writing is inherited from BasicTag.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

class TxChanlTag : BasicTag() {

    override val tag = "TxChanl"
}
