/*
 * Writes merchant data as a Mrchnt element holding an Id element, in which an optional short name
 * comes before the identifier.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.IdTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.ShrtNmTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiMerchantInfo
import org.xmlpull.v1.XmlSerializer

class MrchntTag(
    private val shrtNmTag: ShrtNmTag = ShrtNmTag(),
    private val idTag: IdTag = IdTag()
) : AbstractTag<ApiMerchantInfo>() {

    /**
     * Both wrapper elements are opened even when data is null; in that case the short name is
     * skipped and idTag is given null.
     */
    override fun serialize(xml: XmlSerializer, data: ApiMerchantInfo?) = xml.openAndCloseTag(TAG_MRCHNT) {
        xml.openAndCloseTag(TAG_ID) {
            configureMerchantShortName(xml, data?.shortName)
            idTag.serialize(xml, data?.id)
        }
    }

    /**
     * A null, empty or whitespace-only name, for example "  ", returns without writing anything.
     */
    private fun configureMerchantShortName(xml: XmlSerializer, merchantShortName: String?) {
        if (merchantShortName.isNullOrBlank()) return
        shrtNmTag.serialize(xml, merchantShortName)
    }

    companion object {
        private const val TAG_MRCHNT = "Mrchnt"
        private const val TAG_ID = "Id"
    }
}
