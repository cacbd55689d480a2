/*
 * Writes its string value, trimmed, as the text of a single Rsn element.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx.txdtls

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.BasicTag

class RsnTag : BasicTag() {
    override val tag = "Rsn"
}
