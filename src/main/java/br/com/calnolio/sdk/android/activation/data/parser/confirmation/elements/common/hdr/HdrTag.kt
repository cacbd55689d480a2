/*
 * Writes the Hdr block of a confirmation message to an XmlSerializer. It reads no input data.
 * Inside one Hdr element it emits DwnldTrf, FrmtVrsn and XchgId with constant text, then CreDtTm
 * with the time from dateProvider. The child tags and the clock are constructor parameters with
 * defaults, so each can be swapped out.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.hdr

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import java.text.SimpleDateFormat
import java.util.Date
import org.xmlpull.v1.XmlSerializer

internal class HdrTag(
    private val dwnldTrfTag: DwnldTrfTag = DwnldTrfTag(),
    private val frmtVrsnTag: FrmtVrsnTag = FrmtVrsnTag(),
    private val xchgIdTag: XchgIdTag = XchgIdTag(),
    private val creDtTmTag: CreDtTmTag = CreDtTmTag(),
    private val dateProvider: () -> Date = { Date() }
) : AbstractTag<Void?>() {
    companion object {
        private const val TAG_DWNLD_TRF_VALUE = "false"
        private const val TAG_FRMT_VRSN_VALUE = "2.0"
        private const val TAG_XCHGID_VALUE = "549"
    }
    override val tag = "Hdr"

    // The pattern has no zone or fractional part, so CreDtTm is written in the default time zone
    // to whole seconds.
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    override fun serialize(xml: XmlSerializer, data: Void?) {
        xml.openAndCloseTag(tag) {
            dwnldTrfTag.serialize(xml, TAG_DWNLD_TRF_VALUE)
            frmtVrsnTag.serialize(xml, TAG_FRMT_VRSN_VALUE)
            xchgIdTag.serialize(xml, TAG_XCHGID_VALUE)
            val date = dateFormat.format(dateProvider.invoke())
            creDtTmTag.serialize(xml, date)
        }
    }
}
