/*
 * Names the RcptTxId element, which TxTag fills with the original transaction key.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.BasicTag

internal class RcptTxIdTag : BasicTag() {
    override val tag: String = "RcptTxId"
}
