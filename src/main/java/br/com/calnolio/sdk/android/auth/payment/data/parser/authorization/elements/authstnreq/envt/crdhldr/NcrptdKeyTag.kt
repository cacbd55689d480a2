/*
 * Supplies only the NcrptdKey tag name, and serialization itself is inherited from BasicTag.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

class NcrptdKeyTag : BasicTag() {
    override val tag: String = "NcrptdKey"
}
