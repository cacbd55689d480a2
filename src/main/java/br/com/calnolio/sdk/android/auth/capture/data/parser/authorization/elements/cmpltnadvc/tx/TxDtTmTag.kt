/*
 * Names the TxDtTm element, which TxIdTag fills with the formatted transaction time.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.BasicTag

internal class TxDtTmTag : BasicTag() {
    override val tag: String = "TxDtTm"
}
