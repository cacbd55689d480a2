/*
 * Builds TxId from values made at call time, ignoring data: a timestamp in TxDtTm, then a
 * reference in TxRef.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import org.xmlpull.v1.XmlSerializer

class TxIdTag(
    private val txDtTmTag: TxDtTmTag = TxDtTmTag(),
    private val txRefTag: TxRefTag = TxRefTag(),
    private val dateProvider: () -> Date = { Date() },
    private val uuidProvider: () -> String = { UUID.randomUUID().toString().replace("-", "") }
) : AbstractTag<Void>() {
    companion object {
        private const val TAG = "TxId"
    }

    // The pattern has no zone, so the output uses the default time zone; this single formatter is
    // reused on every call.
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    override fun serialize(xml: XmlSerializer, data: Void?) {
        xml.openAndCloseTag(TAG) {
            val transactionDate = dateFormat.format(dateProvider())
            txDtTmTag.serialize(xml, transactionDate)
            val uuidStr = uuidProvider()
            txRefTag.serialize(xml, uuidStr)
        }
    }
}
