/*
 * BasicTag that writes the card's authentication mode value as AuthntcnMtd.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

class AuthntcnMtdTag : BasicTag() {
    override val tag: String = "AuthntcnMtd"
}
