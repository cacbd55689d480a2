/*
 * Writes the merchant block as Mrchnt wrapping an Id element, with the identifier value delegated
 * to the injected id writer.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.envt

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.IdTag
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiMerchantInfo
import org.xmlpull.v1.XmlSerializer

internal class MrchntTag(
    private val idTag: IdTag = IdTag()
) : AbstractTag<ApiMerchantInfo>() {

    override fun serialize(xml: XmlSerializer, data: ApiMerchantInfo?) {
        xml.openAndCloseTag(TAG_MRCHNT) {
            // The Id element is opened here, not by the id writer, so both wrappers are opened
            // even when data or its id is null.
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
