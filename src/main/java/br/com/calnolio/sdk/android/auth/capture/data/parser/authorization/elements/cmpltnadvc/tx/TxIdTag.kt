/*
 * Builds the TxId element from the current time and a new random reference, ignoring any caller
 * data. It writes TxDtTm then TxRef, with both values taken from providers that callers can
 * replace to fix the output.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import org.xmlpull.v1.XmlSerializer

internal class TxIdTag(
    private val txDtTmTag: TxDtTmTag = TxDtTmTag(),
    private val txRefTag: TxRefTag = TxRefTag(),
    private val dateProvider: () -> Date = { Date() },
    private val uuidProvider: () -> String = { UUID.randomUUID().toString().replace("-", "") }
) : AbstractTag<Void>() {
    // No zone or milliseconds are written, and the default locale and time zone apply, so a local
    // time of 14:05:09 ends in T14:05:09.
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    override fun serialize(xml: XmlSerializer, data: Void?) {
        xml.openAndCloseTag(TAG) {
            txDtTmTag.serialize(xml, dateFormat.format(dateProvider()))
            txRefTag.serialize(xml, uuidProvider())
        }
    }

    companion object {
        private const val TAG: String = "TxId"
    }
}
