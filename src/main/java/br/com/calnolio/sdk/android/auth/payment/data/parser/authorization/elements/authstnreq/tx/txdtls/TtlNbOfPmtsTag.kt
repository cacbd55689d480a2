/*
 * Names the TtlNbOfPmts element, which RcrngTxTag fills with the payment count.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.txdtls

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

internal class TtlNbOfPmtsTag : BasicTag() {
    override val tag: String = "TtlNbOfPmts"
}
