/*
 * Reads a TermnlMgmtRjctn element and turns its Rjct child into a Result.Error. The Hdr child is
 * parsed only to move past it, and SkippingTag moves past any other child. The loop inside
 * readAndPassTag repeats until xml.hasEnded() reports true.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.hdr.HdrTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Result
import org.xmlpull.v1.XmlPullParser

internal class TermnlMgmtRjctnTag(
    private val hdrTag: HdrTag = HdrTag(),
    private val rjctTag: RjctTag = RjctTag()
) : AbstractTag<Result.Error?>() {

    override val tag: String = "TermnlMgmtRjctn"

    override fun deserialize(xml: XmlPullParser): Result.Error? {
        var error: Result.Error? = null

        readAndPassTag(xml, tag) {
            while (!xml.hasEnded()) {
                when (xml.name) {
                    // The header's result is discarded, because this element only reports the
                    // rejection.
                    hdrTag.tag -> hdrTag.deserialize(xml, null)
                    // When rjctTag yields null, any earlier error is kept, and with several Rjct
                    // children the last non-null one wins.
                    rjctTag.tag -> error = rjctTag.deserialize(xml) ?: continue
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }

        // Null means no Rjct child produced an error.
        return error
    }
}
