package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.BasicTag

/**
 * Writes the TxRef element; TxIdTag fills it with a fresh reference on each call.
 */
internal class TxRefTag : BasicTag() {
    override val tag: String = "TxRef"
}
