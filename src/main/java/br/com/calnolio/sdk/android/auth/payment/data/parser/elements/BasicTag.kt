/*
 * Writes String data as trimmed text inside the element named by the subclass's tag.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

import org.xmlpull.v1.XmlSerializer

abstract class BasicTag: AbstractTag<String>() {
    override fun serialize(xml: XmlSerializer, data: String?) = doSerialize(xml, tag, data)

    protected abstract val tag: String
}
