/*
 * BasicTag that writes a track's number under the TrckNb element name.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

class TrckNbTag : BasicTag() {
    override val tag: String = "TrckNb"
}
