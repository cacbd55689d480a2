/*
 * Builds a Contact from a Cntct element by handing readAndPassTag a block that loops until the
 * parser has ended and routes each child by its element name.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant.contact

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Contact
import org.xmlpull.v1.XmlPullParser

/**
 * Merchant contact; each child is a text element, unknown children are skipped and absent ones
 * stay "".
 */
internal class CntctTag : AbstractTag<Contact>() {

    override val tag: String = "Cntct"

    override fun deserialize(xml: XmlPullParser): Contact {
        val contact = Contact()

        // Nothing in the loop moves the parser forward, so each branch has to consume its element,
        // or the same name is read again on the next pass.
        readAndPassTag(xml, tag) {
            while (!xml.hasEnded()) {
                val name = xml.name
                when (name) {
                    // A null result becomes "" through orEmpty; a repeated EmailAdr or Nm
                    // overwrites the earlier value.
                    TAG_EMAIL -> contact.email = doDeserialize(xml, name).orEmpty()
                    TAG_NAME -> contact.name = doDeserialize(xml, name).orEmpty()
                    else -> SkippingTag(name).deserialize(xml)
                }
            }
        }

        return contact
    }

    companion object {
        const val TAG_EMAIL = "EmailAdr"
        const val TAG_NAME = "Nm"
    }
}
