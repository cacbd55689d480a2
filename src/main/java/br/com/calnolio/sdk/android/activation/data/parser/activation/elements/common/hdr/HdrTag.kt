/*
 * Reads and writes the Hdr header element, whose four children are each handled by their own tag
 * object. Reading walks the children in any order and keeps none of their values. Writing emits
 * the same four children in a fixed order, and only the creation time changes between calls.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.hdr

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import java.text.SimpleDateFormat
import java.util.Date
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

/**
 * The child tags and the clock are constructor parameters with defaults, so a test can pass a
 * fixed dateProvider and get a stable CreDtTm value.
 */
internal class HdrTag(
    private val dwnldTrfTag: DwnldTrfTag = DwnldTrfTag(),
    private val frmtVrsnTag: FrmtVrsnTag = FrmtVrsnTag(),
    private val xchgIdTag: XchgIdTag = XchgIdTag(),
    private val creDtTmTag: CreDtTmTag = CreDtTmTag(),
    private val dateProvider: () -> Date = { Date() }
) : AbstractTag<Nothing?>() {
    override val tag = "Hdr"
    // Formats in the default time zone on a 24-hour clock, with no zone offset or milliseconds, so
    // 2:05:09 PM prints as T14:05:09 after the date part.
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")


    override fun deserialize(xml: XmlPullParser, data: Nothing?) {
        xml.readAndPassTag(tag) {
            // Each branch must consume its whole child element, or the same name would be matched
            // again on the next pass.
            while (!xml.hasEnded()) {
                when (xml.name) {
                    dwnldTrfTag.tag -> dwnldTrfTag.deserialize(xml)
                    frmtVrsnTag.tag -> frmtVrsnTag.deserialize(xml)
                    xchgIdTag.tag -> xchgIdTag.deserialize(xml)
                    creDtTmTag.tag -> creDtTmTag.deserialize(xml)
                    // Unknown child elements are skipped
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }
    }

    override fun serialize(xml: XmlSerializer, data: Nothing?) {
        // DwnldTrf, FrmtVrsn, XchgId and CreDtTm are written in this order on every call. Only
        // CreDtTm varies, because dateProvider is called once per serialize.
        xml.openAndCloseTag(tag) {
            dwnldTrfTag.serialize(xml, TAG_DWNLD_TRF_VALUE)
            frmtVrsnTag.serialize(xml, TAG_FRMT_VRSN_VALUE)
            xchgIdTag.serialize(xml, TAG_CREDTTM_VALUE)
            creDtTmTag.serialize(xml, dateFormat.format(dateProvider()))
        }
    }

    companion object {
        private const val TAG_DWNLD_TRF_VALUE = "false"
        private const val TAG_FRMT_VRSN_VALUE = "2.0"
        private const val TAG_CREDTTM_VALUE = "550"
    }

}
