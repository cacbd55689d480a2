/*
 * Fills a caller-supplied Merchant from a "Cntt" element instead of returning a value. Merchant
 * parameters come from an MrchntParamsTag and the available card brands from a TermnlParamsTag,
 * while any other child goes to a SkippingTag. Results reach the caller only through the fields of
 * the Merchant passed in.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant.MrchntParamsTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Merchant
import org.xmlpull.v1.XmlPullParser

internal class ResponseCnttTag(
    private val mrchntParamsTag: MrchntParamsTag = MrchntParamsTag(),
    private val termnlParamsTag: TermnlParamsTag = TermnlParamsTag()
) : AbstractTag<Merchant>() {
    override val tag: String = "Cntt"

    override fun deserialize(xml: XmlPullParser, data: Merchant?) {
        readAndPassTag(xml, tag) {
            while (!hasEnded(xml)) {
                when(xml.name) {
                    mrchntParamsTag.tag -> {
                        val mrchntParams = mrchntParamsTag.deserialize(xml)
                        // The child is parsed even when data is null. With a null Merchant the
                        // parsed values are simply discarded.
                        data?.run {
                            taxIdentification = mrchntParams.taxIdentification
                            addressInfo = mrchntParams.addressInfo
                            merchantId = mrchntParams.merchantId
                            name = mrchntParams.name
                            mcc = mrchntParams.mcc
                            contact = mrchntParams.contact
                            affiliationKey = mrchntParams.affiliationKey
                        }
                    }
                    termnlParamsTag.tag -> {
                        // A null result skips the assignment through continue, leaving any earlier
                        // availableBrands on the Merchant unchanged.
                        val termnlParams = termnlParamsTag.deserialize(xml) ?: continue
                        data?.run { availableBrands = termnlParams }
                    }
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }
    }
}
