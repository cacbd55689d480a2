/*
 * Writes a track's value as the TrckVal element.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

class TrckValTag : BasicTag() {
    override val tag: String = "TrckVal"

    /**
     * Returns the value unchanged instead of applying BasicTag's own clearing.
     */
    override fun clearTagData(data: String?): String? {
        return data
    }
}
