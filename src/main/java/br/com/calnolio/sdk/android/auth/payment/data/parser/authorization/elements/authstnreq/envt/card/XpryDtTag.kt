package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.BasicTag
import java.text.SimpleDateFormat
import java.util.Date
import org.xmlpull.v1.XmlSerializer

class XpryDtTag : BasicTag() {
    private val dateInputFormat = SimpleDateFormat("yyMM")
    private val dateOutputFormat = SimpleDateFormat("yyyy-MM")
    override val tag: String = "XpryDt"

    /**
     * The start is reset on every call so the century window follows the current date, not the
     * construction time.
     */
    override fun serialize(xml: XmlSerializer, data: String?) {
        // Two-digit years are read as falling on or after the first day of the current month
        dateInputFormat.set2DigitYearStart(dateOutputFormat.parse(dateOutputFormat.format(Date())))

        val inputDateString = truncateDateString(data)
        // No expiry date (a null card, or an empty date) writes the element empty, as BasicTag does.
        if (inputDateString.isNullOrEmpty()) return super.serialize(xml, inputDateString)
        // With "2512" this parses to December 2025 and is written as "2025-12".
        val inputDateObj = dateInputFormat.parse(inputDateString)
        super.serialize(xml, dateOutputFormat.format(inputDateObj))
    }

    /**
     * take returns the whole string when it is shorter than four characters.
     */
    private fun truncateDateString(data: String?): String? {
        return try {
            data?.take(4)
        } catch (exception: IndexOutOfBoundsException) {
            null
        }
    }
}
