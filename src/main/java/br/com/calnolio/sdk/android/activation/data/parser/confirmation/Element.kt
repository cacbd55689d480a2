package br.com.calnolio.sdk.android.activation.data.parser.confirmation

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

/**
 * An XML `Element` is able to serialize and deserialize a `DataType` object.
 * It means that an `Element` is able to convert an arbitrary `DataType` object
 * into a xml tag and vice-versa.
 *
 * When serializing an `Element` it will always pass through these steps:
 *  1. Open tag
 *  2. Content serialization
 *  3. Close tag
 *
 * Deserialization follows the same contract, but in reverse order.
 *
 * @see XmlSerializer
 * @see XmlPullParser
 */
interface Element<DataType> {
    /**
     * Serializes a `DataType` object content.
     * It won't open nor close the tag.
     *
     * @param xml The XML serializer
     * @param data The data to be serialized
     */
    fun serialize(xml: XmlSerializer, data: DataType? = null)

    /**
     * Deserializes a `DataType` object content.
     * It won't open nor close the tag.
     *
     * @param xml The XML parser
     * @return The data contained in the tag as a `DataType` object
     */
    fun deserialize(xml: XmlPullParser): DataType?

    /**
     * Deserializes a `DataType` object content.
     * It won't open nor close the tag. It will update an already created `DataType` object.
     *
     * @param xml The XML parser
     * @param data The data to be updated
     */
    fun deserialize(xml: XmlPullParser, data: DataType)
}
