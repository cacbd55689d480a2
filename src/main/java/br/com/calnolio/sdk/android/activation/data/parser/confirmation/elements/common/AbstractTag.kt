package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.Element
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

/**
 * An `AbstractTag` is a common tag in the file done for Terminal confirmation XML file.
 * It contains all the common behaviour in every `TAG` and also the `TAG` name.
 *
 * @see Element
 */
@Suppress("LeakingThis")
abstract class AbstractTag<DataType> : Element<DataType> {
    /**
     * Subclasses that do not override a direction throw NotImplementedError when it is used.
     */
    override fun serialize(xml: XmlSerializer, data: DataType?) {
        throw NotImplementedError()
    }

    override fun deserialize(xml: XmlPullParser): DataType? {
        throw NotImplementedError()
    }

    override fun deserialize(xml: XmlPullParser, data: DataType) {
        throw NotImplementedError()
    }

    /**
     * The tag name without the braces
     */
    abstract val tag: String

    /**
     * A basic implementation of a `serialize` method for keyed values
     *
     * @param xml The XML serializer
     * @param tag The tag name without the braces
     * @param data The value to be serialized
     */
    protected fun doSerialize(xml: XmlSerializer, tag: String, data: String?) {
        // Null data writes an empty tag, and surrounding whitespace is trimmed, so "  42 " is
        // written as <tag>42</tag>.
        openAndCloseTag(xml, tag) {
            xml.text(data?.trim() ?: "")
        }
    }

    /**
     * A basic implementation of a `deserialize` method for keyed values
     *
     * @param xml The XML parser
     * @param tag The tag name without the braces
     *
     * @return The value contained in this tag as string, or null when the tag has no text.
     */
    protected fun doDeserialize(xml: XmlPullParser, tag: String): String? {
        // Stays null when the tag has no text, as with <tag/> or <tag></tag>.
        var value: String? = null
        readAndPassTag(xml, tag) {
            value = it
        }

        return value
    }

    /**
     * Reads the tag until it gets to its end. While it's transversing
     * the tag it will give all the text elements to the [block] param, so
     * it can consume them
     *
     * @param xml The XML parser
     * @param tag The tag name
     * @param block A function that will receive all the text elements in this tag as a string
     */
    protected fun readAndPassTag(xml: XmlPullParser, tag: String, block: (String?) -> Unit) {
        // The parser must sit on this tag's start; otherwise check throws IllegalStateException.
        check(xml.eventType == XmlPullParser.START_TAG)
        check(xml.name == tag)

        // Takes a single TEXT event and moves on, so a body split into several text events would
        // fail the end check below.
        val tagValue = when (xml.next()) {
            XmlPullParser.TEXT -> xml.text.also { xml.next() }
            else -> null
        }

        block(tagValue)

        // After the block, the parser must sit on this tag's end tag.
        check(xml.eventType == XmlPullParser.END_TAG)
        check(xml.name == tag)

        // Skips whitespace text after the end tag so the next sibling starts on its own start tag.
        if (xml.next() == XmlPullParser.TEXT) {
            xml.next()
        }
    }

    /**
     * Surrounds the serializer in an open/close tag routine. The block's
     * responsibility starts in the tag content.
     *
     * @param xml The XML serializer
     * @param tag The tag name
     * @param block A function that will take care of the tag's body
     *
     * ```
     * |<tag>__block_body__</tag>|
     * ```
     */
    protected fun openAndCloseTag(xml: XmlSerializer, tag: String, block: () -> Unit) {
        // An empty namespace is used for both start and end, so the tags are written without a
        // prefix.
        xml.startTag("", tag)
        block()
        xml.endTag("", tag)
    }

    /**
     * Whether this tag has finished its processing cycle
     *
     * @return Whether the parser is in the tag's end.
     */
    fun hasEnded(xml: XmlPullParser): Boolean {
        // True only on the end tag whose name matches this tag.
        return xml.eventType == XmlPullParser.END_TAG && xml.name == tag
    }

    @JvmName("openAndCloseTagOn")
    protected fun XmlSerializer.openAndCloseTag(tag: String, block: () -> Unit) =
        openAndCloseTag(this, tag, block)

    @JvmName("readAndPassTagOn")
    protected fun XmlPullParser.readAndPassTag(tag: String, block: (String?) -> Unit) =
        readAndPassTag(this, tag, block)

    @JvmName("hasEndedOn")
    protected fun XmlPullParser.hasEnded(): Boolean = hasEnded(this)
}
