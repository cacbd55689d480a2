/*
 * Writes the currency as trimmed Ccy text, or an empty element when null.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.txdtls

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.BasicTag

class CcyTag : BasicTag() {
    override val tag: String = "Ccy"
}
