/*
 * Maps one XML element to and from a DataType value: serialize writes it, and deserialize either
 * returns a new value or fills in a given one.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlSerializer

internal interface Element<DataType : Any?> {

    fun serialize(xml: XmlSerializer, data: DataType? = null)

    @Throws(IOException::class, XmlPullParserException::class)
    fun deserialize(xml: XmlPullParser): DataType?

    fun deserialize(xml: XmlPullParser, data: DataType?)
}
