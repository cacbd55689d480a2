/*
 * Writes its string value, trimmed, as the text of a single Ccy element.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx.txdtls

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.BasicTag

class CcyTag : BasicTag() {
    override val tag = "Ccy"
}
