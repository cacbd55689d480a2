/*
 * Writes the SpnsrdMrchnt element by calling five leaf tags, passed in through the constructor,
 * each with one field of ApiSponsoredMerchantInfo. Each leaf skips a null field, so a field that
 * is absent adds no child element.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt.salecntxt.spnsrdmrchnt

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiSponsoredMerchantInfo
import org.xmlpull.v1.XmlSerializer

class SpnsrdMrchntTag(
    private val cityTag: CityTag = CityTag(),
    private val pstlAdrTag: PstlAdrTag = PstlAdrTag(),
    private val strtNmTag: StrtNmTag = StrtNmTag(),
    private val taxIdNbTag: TaxIdNbTag = TaxIdNbTag(),
    private val regdIdrTag: RegdIdrTag = RegdIdrTag()
) : AbstractTag<ApiSponsoredMerchantInfo>() {

    override fun serialize(xml: XmlSerializer, data: ApiSponsoredMerchantInfo?) {
        // The calls run one after another, so their order sets the order of the children. With
        // null data the element is still written, but every field reads as null and it has no
        // children.
        openAndCloseTag(xml, TAG) {
            cityTag.serialize(xml, data?.city)
            pstlAdrTag.serialize(xml, data?.postalAddress)
            strtNmTag.serialize(xml, data?.streetName)
            taxIdNbTag.serialize(xml, data?.taxIdentificationNumber)
            regdIdrTag.serialize(xml, data?.registeredIdentifier)
        }
    }

    companion object {
        private const val TAG = "SpnsrdMrchnt"
    }
}
