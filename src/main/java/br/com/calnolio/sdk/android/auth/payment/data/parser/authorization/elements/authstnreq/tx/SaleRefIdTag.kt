package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag

/**
 * A BasicTag whose element name is SaleRefId.
 */
class SaleRefIdTag : BasicTag(){
    private val tag = "SaleRefId"
    override fun getTag(): String {
        return tag
    }
}
