/*
 * Parses a whole response starting from a fresh parser. It reads the root "Document" element and
 * returns the Result produced by its AccptrCfgtnUpdTag or TermnlMgmtRjctnTag child, skipping any
 * other children.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Result
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

internal class ResponseDocumentTag(
    private val accptrCfgtnUpdTag: AccptrCfgtnUpdTag = AccptrCfgtnUpdTag(),
    private val termnlMgmtRjctnTag: TermnlMgmtRjctnTag = TermnlMgmtRjctnTag()
) : AbstractTag<Result>() {
    override val tag: String = "Document"

    @Throws(IOException::class, XmlPullParserException::class)
    override fun deserialize(xml: XmlPullParser): Result? {
        // The parser must sit at START_DOCUMENT, or check throws IllegalStateException. next()
        // then advances past that event so that readAndPassTag sees the content after it.
        check(xml.eventType == XmlPullParser.START_DOCUMENT)
        xml.next()
        var result: Result? = null
        readAndPassTag(xml, tag) {
            while (!hasEnded(xml)) {
                val name = xml.name
                when (name) {
                    // Each matching child overwrites result, so if both appear the later one wins.
                    // If neither appears, null is returned.
                    accptrCfgtnUpdTag.tag -> result = accptrCfgtnUpdTag.deserialize(xml)
                    termnlMgmtRjctnTag.tag -> result = termnlMgmtRjctnTag.deserialize(xml)
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }
        return result
    }
}
