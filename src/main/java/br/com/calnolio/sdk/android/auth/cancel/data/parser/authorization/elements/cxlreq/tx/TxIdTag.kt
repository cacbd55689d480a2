/*
 * Writes a TxId element that contains the formatted transaction time as TxDtTm, followed by a
 * reference as TxRef. The reference comes from uuidProvider, which is called again on every
 * serialize call.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag

import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

import org.xmlpull.v1.XmlSerializer

class TxIdTag(
    private val txDtTmTag: TxDtTmTag = TxDtTmTag(),
    private val txRefTag: TxRefTag = TxRefTag(),
    private val uuidProvider: () -> String = { UUID.randomUUID().toString().replace("-", "") }
) : AbstractTag<Date?>() {
    
    // No time zone is set, so the device default zone applies, and the output has no offset and no
    // fractional seconds.
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    override fun serialize(xml: XmlSerializer, data: Date?) {
        xml.openAndCloseTag(TAG) {
            // A null date is written as an empty TxDtTm, as the other tags write null data.
            val transactionDateTime = data?.let { dateFormat.format(it) }
            txDtTmTag.serialize(xml, transactionDateTime)
            txRefTag.serialize(xml, uuidProvider())
        }
    }

    companion object {
        private const val TAG = "TxId"
    }

}
