/*
 * Gives the PAN element name, and the writing is inherited from BasicTag.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

class PanTag : BasicTag() {
    override val tag: String = "PAN"
}
