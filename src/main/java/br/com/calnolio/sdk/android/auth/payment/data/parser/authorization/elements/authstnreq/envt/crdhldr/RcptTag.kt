/*
 * Serializes ApiEncryptionData as a Rcpt element that only contains the KEK element built by the
 * injected KEKTag, which receives the data unchanged.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiEncryptionData
import org.xmlpull.v1.XmlSerializer

class RcptTag(
    private val kekTag: KEKTag = KEKTag()
) : AbstractTag<ApiEncryptionData>() {
    override fun serialize(xml: XmlSerializer, data: ApiEncryptionData?) = openAndCloseTag(xml, TAG) {
        // Null data is forwarded as it is.
        kekTag.serialize(xml, data)
    }

    companion object {
        private const val TAG = "Rcpt"
    }
}
