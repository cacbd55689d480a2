/*
 * Writes the amount as trimmed TtlAmt text, or an empty element when null.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.txdtls

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.BasicTag

class TtlAmtTag : BasicTag() {
    override val tag: String = "TtlAmt"
}
