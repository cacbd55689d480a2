/*
 * Writes an element into an XmlSerializer; the data argument defaults to null.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser

import org.xmlpull.v1.XmlSerializer

interface Element<DataType> {
    fun serialize(
        xml: XmlSerializer,
        data: DataType? = null
    )
}
