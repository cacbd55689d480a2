/*
 * Writes the AccptrCmpltnAdvc element of a capture request, nesting a header element and then the
 * completion advice element inside it.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements

import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.CmpltnAdvcTag
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.header.HdrTag
import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import org.xmlpull.v1.XmlSerializer

internal class AccptrCmpltnAdvcTag(
    private val hdrTag: HdrTag = HdrTag(),
    private val cmpltnAdvcTag: CmpltnAdvcTag = CmpltnAdvcTag()
) : AbstractTag<ApiCaptureRequest>() {

    /**
     * The header serializer receives only the writer, so no field of the request reaches it, while
     * the request, possibly null, goes unchanged to CmpltnAdvcTag.
     */
    override fun serialize(xml: XmlSerializer, data: ApiCaptureRequest?) {
        xml.openAndCloseTag(TAG) {
            hdrTag.serialize(xml)
            cmpltnAdvcTag.serialize(xml, data)
        }
    }

    companion object {
        private const val TAG = "AccptrCmpltnAdvc"
    }
}
