/*
 * Writes an Nm element only when data has a non-whitespace character; null or blank data writes no
 * element.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

import org.xmlpull.v1.XmlSerializer

/**
 * Name, skipped when blank
 */
class NmTag: BasicTag() {

    override fun serialize(xml: XmlSerializer, data: String?) {
        if (data.isNullOrBlank()) return
        super.serialize(xml, data)
    }

    override val tag: String = "Nm"
}
