/*
 * Writes the Envt element, and its only content is the merchant element built from the request's
 * merchant info.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.envt

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import org.xmlpull.v1.XmlSerializer

internal class EnvtTag(
    private val mrchntTag: MrchntTag = MrchntTag()
) : AbstractTag<ApiCaptureRequest>() {

    override fun serialize(xml: XmlSerializer, data: ApiCaptureRequest?) {
        xml.openAndCloseTag(TAG) {
            // A null request becomes null merchant info through the safe call instead of failing.
            mrchntTag.serialize(xml, data?.merchantInfo)
        }
    }

    companion object {
        private const val TAG = "Envt"
    }
}
