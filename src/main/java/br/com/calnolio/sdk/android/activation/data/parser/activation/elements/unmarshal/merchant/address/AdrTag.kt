/*
 * Builds an Address from an Adr element by handing readAndPassTag a block that loops until the
 * parser has ended and routes each child by its element name. The loop body never advances the
 * parser itself, so each branch, including the SkippingTag one, has to consume its own element
 * before the next pass reads xml.name again.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant.address

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Address
import org.xmlpull.v1.XmlPullParser

/**
 * Merchant address; each child is a text element, unknown children are skipped and absent ones
 * stay "".
 */
internal class AdrTag : AbstractTag<Address>() {

    override val tag: String = "Adr"

    override fun deserialize(xml: XmlPullParser): Address {
        val address = Address()

        readAndPassTag(xml, tag) {
            while (!xml.hasEnded()) {
                val name = xml.name
                // Names are compared exactly with the companion constants, so case counts; if a
                // child repeats, each assignment overwrites the last, so the last one in the XML
                // wins.
                when (name) {
                    // orEmpty turns a null result from doDeserialize into "", so none of these
                    // fields gets null from this parser.
                    TAG_STATE -> address.state = doDeserialize(xml, name).orEmpty()
                    TAG_CITY -> address.city = doDeserialize(xml, name).orEmpty()
                    TAG_NEIGHBORHOOD -> address.neighborhood = doDeserialize(xml, name).orEmpty()
                    TAG_STREET -> address.street = doDeserialize(xml, name).orEmpty()
                    TAG_NUMBER -> address.number = doDeserialize(xml, name).orEmpty()
                    TAG_COMPLEMENT -> address.complement = doDeserialize(xml, name).orEmpty()
                    TAG_ZIP_CODE -> address.zipCode = doDeserialize(xml, name).orEmpty()
                    else -> SkippingTag(name).deserialize(xml)
                }
            }
        }

        // A child that never appears leaves its field at whatever Address() set it to.
        return address
    }

    /**
     * Element names as they appear in the XML; changing one changes which child fills which field.
     */
    companion object {
        const val TAG_STATE = "CtrySubDvsn"
        const val TAG_CITY = "TwnNm"
        const val TAG_NEIGHBORHOOD = "DstrctNm"
        const val TAG_STREET = "StrtNm"
        const val TAG_NUMBER = "BldgNb"
        const val TAG_COMPLEMENT = "Cmplmnt"
        const val TAG_ZIP_CODE = "PstCd"
    }
}
