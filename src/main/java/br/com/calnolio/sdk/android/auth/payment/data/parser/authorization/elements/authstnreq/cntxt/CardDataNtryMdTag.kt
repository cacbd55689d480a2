/*
 * Sets only the element name CardDataNtryMd; writing is inherited from BasicTag.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

class CardDataNtryMdTag : BasicTag() {

    override val tag = "CardDataNtryMd"
}
