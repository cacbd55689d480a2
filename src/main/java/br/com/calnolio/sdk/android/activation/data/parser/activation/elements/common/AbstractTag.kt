/*
 * Base for tags bound to a single element name, with helpers that write start tag, content and end
 * tag, and that read a simple element event by event. Each of the three Element methods throws
 * NotImplementedError unless a subclass overrides it. The read helpers need the parser on the
 * element's START_TAG and leave it just past its END_TAG.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

import br.com.calnolio.sdk.android.activation.data.parser.activation.Element
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParser.END_TAG
import org.xmlpull.v1.XmlPullParser.START_TAG
import org.xmlpull.v1.XmlPullParser.TEXT
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlSerializer

internal abstract class AbstractTag<DataType: Any?> : Element<DataType> {

    abstract val tag: String

    override fun serialize(xml: XmlSerializer, data: DataType?): Unit =
        throw NotImplementedError()

    @Throws(IOException::class, XmlPullParserException::class)
    override fun deserialize(xml: XmlPullParser): DataType? =
        throw NotImplementedError()

    override fun deserialize(xml: XmlPullParser, data: DataType?): Unit =
        throw NotImplementedError()

    /**
     * This is true only on an END_TAG whose name matches this tag, and it serves as the stop test
     * when looping over child elements.
     */
    fun hasEnded(xml: XmlPullParser): Boolean =
        xml.eventType == END_TAG && xml.name == tag

    protected fun doSerialize(xml: XmlSerializer, tag: String, data: String?) {
        // Null data is written as empty text and surrounding whitespace is trimmed, so " 12 " is
        // written as "12".
        openAndCloseTag(xml, tag) { xml.text(data?.trim().orEmpty()) }
    }

    protected fun doDeserialize(xml: XmlPullParser, tag: String): String? {
        var value: String? = null
        readAndPassTag(xml, tag) { value = it }
        return value
    }

    protected fun readAndPassTag(xml: XmlPullParser, tag: String, block: (String?) -> Unit) {
        // The check calls throw IllegalStateException when the parser is not on this tag's
        // START_TAG.
        check(START_TAG == xml.eventType)
        check(tag == xml.name)
        var value: String? = null
        // Text is captured only when the very next event is TEXT, so an empty element such as
        // <Id/> passes null to block.
        if (TEXT == xml.next()) {
            value = xml.text
            xml.next()
        }
        // For a text element, block runs with the parser already on the END_TAG. Otherwise it runs
        // on the first child event and must leave the parser on this tag's END_TAG.
        block(value)
        check(END_TAG == xml.eventType)
        check(tag == xml.name)
        // Skips one TEXT event, such as whitespace between siblings, so the parser ends on the
        // next sibling's START_TAG or the parent's END_TAG.
        if (TEXT == xml.next()) {
            xml.next()
        }
    }

    protected fun openAndCloseTag(xml: XmlSerializer, tag: String, block: () -> Unit) {
        xml.startTag("", tag)
        block()
        xml.endTag("", tag)
    }

    /**
     * JvmName is needed because each extension compiles to the same JVM signature as the member it
     * forwards to, with the receiver as the first parameter.
     */
    @JvmName("openAndCloseTagOn")
    protected fun XmlSerializer.openAndCloseTag(tag: String, block: () -> Unit) =
        openAndCloseTag(this, tag, block)

    @JvmName("readAndPassTagOn")
    protected fun XmlPullParser.readAndPassTag(tag: String, block: (String?) -> Unit) =
        readAndPassTag(this, tag, block)

    @JvmName("hasEndedOn")
    protected fun XmlPullParser.hasEnded(): Boolean = hasEnded(this)
}
