/*
 * Builds the CmpltnAdvc element by writing the environment element and then the transaction
 * element inside it, and both receive the same request object.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc

import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.envt.EnvtTag
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.TxTag
import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import org.xmlpull.v1.XmlSerializer

internal class CmpltnAdvcTag(
    private val envtTag: EnvtTag = EnvtTag(),
    private val txTag: TxTag = TxTag()
) : AbstractTag<ApiCaptureRequest>() {

    /**
     * The call order fixes the element order, so Envt comes before Tx, and a null request is
     * passed through without being checked here.
     */
    override fun serialize(xml: XmlSerializer, data: ApiCaptureRequest?) {
        xml.openAndCloseTag(TAG) {
            envtTag.serialize(xml, data)
            txTag.serialize(xml, data)
        }
    }

    companion object {
        private const val TAG = "CmpltnAdvc"
    }
}
