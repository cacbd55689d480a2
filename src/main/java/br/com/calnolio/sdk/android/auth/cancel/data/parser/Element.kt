/*
 * Contract for an XML piece that writes itself, with optional data, to a serializer.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser

import org.xmlpull.v1.XmlSerializer

internal interface Element<DataType> {

    fun serialize(xml: XmlSerializer, data: DataType? = null)
}
