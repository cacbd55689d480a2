/*
 * Writes merchant details as an Mrchnt element that holds a single Id element, and IdTag fills
 * that element from the merchant id.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.envt

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.IdTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiMerchantInfo
import org.xmlpull.v1.XmlSerializer

internal class MrchntTag(
    private val idTag: IdTag = IdTag()
) : AbstractTag<ApiMerchantInfo>() {

    override fun serialize(xml: XmlSerializer, data: ApiMerchantInfo?) {
        xml.openAndCloseTag(TAG_MRCHNT) {
            // The Id element is opened here, so IdTag supplies only its content, and a null
            // merchant passes a null id.
            xml.openAndCloseTag(TAG_ID) {
                idTag.serialize(xml, data?.id)
            }
        }
    }

    companion object {
        private const val TAG_MRCHNT = "Mrchnt"
        private const val TAG_ID = "Id"
    }
}
