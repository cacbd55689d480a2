/*
 * Names the AcctTp element; the BasicTag base class does the writing.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.txdtls

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

internal class AcctTpTag : BasicTag() {
    override val tag: String = "AcctTp"
}
