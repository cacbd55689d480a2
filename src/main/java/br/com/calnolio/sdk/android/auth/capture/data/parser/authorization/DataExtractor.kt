/*
 * Maps a loaded response document to a Result. A rejection becomes an error carrying its reason
 * and additional info. Anything else becomes a success holding capture data built from the
 * transaction date, reference and status. One formatter, held by the object, serves every call.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization

import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.ParserConstants.CaptureStatusTypes
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.ParserConstants.DirectTags
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.ParserConstants.TagsPaths.Companion.CAPTURE_TRANSACTION_STATUS
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.ParserConstants.TagsPaths.Companion.TRANSACTION_DATE_TIME
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.ParserConstants.TagsPaths.Companion.TRANSACTION_REF
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.CaptureData
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.CaptureTransactionStatus
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import java.text.SimpleDateFormat

object DataExtractor {

    private const val DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * The pattern has no zone, so SimpleDateFormat reads the text in the default time zone.
     */
    private val simpleDateFormat = SimpleDateFormat(DATE_TIME_FORMAT)

    /**
     * Only the presence of the rejection tag picks the branch. A document without it counts as a
     * success even when its fields are absent.
     */
    fun extract(xmlLoader: XmlLoader): Result =
        when (xmlLoader.hasTag(DirectTags.REJECTION_TAG)) {
            true -> extractError(xmlLoader)
            else -> extractData(xmlLoader)
        }

    private fun extractError(xmlLoader: XmlLoader) =
        Result.Error(
            reason = xmlLoader.getDirectStringOrEmpty(DirectTags.REJECTION_REASON),
            additionalInfo = xmlLoader.getDirectStringOrEmpty(DirectTags.REJECTION_ADDITIONAL_INFO)
        )

    private fun extractData(xmlLoader: XmlLoader) =
        CaptureData.Builder().apply {

            // The date is set only when a string is returned. Text that does not fit the pattern
            // makes parse throw a ParseException, which is not caught here.
            xmlLoader.getString(TRANSACTION_DATE_TIME)?.also { dateString ->
                transactionDateTime = simpleDateFormat.parse(dateString)
            }
            transactionReference = xmlLoader.getString(TRANSACTION_REF)
            // An empty status string maps to NO_RSPN_TAG, not to an error.
            captureTransactionStatus = getCaptureTransactionStatus(xmlLoader.getStringOrEmpty(CAPTURE_TRANSACTION_STATUS))

        }.build().let {
            Result.Success(it)
        }

    /**
     * The match is exact and case-sensitive. APPR gives APPROVED and DECL gives DECLINED. TECH and
     * any other text, such as lower-case appr, give TECHNICAL_ERROR.
     */
    private fun getCaptureTransactionStatus(rspString: String) =
        when (rspString) {
            CaptureStatusTypes.APPROVED -> CaptureTransactionStatus.APPROVED
            CaptureStatusTypes.EMPTY_RSPN_TAG -> CaptureTransactionStatus.NO_RSPN_TAG
            CaptureStatusTypes.DECLINED -> CaptureTransactionStatus.DECLINED
            CaptureStatusTypes.TECHNICAL_ERROR -> CaptureTransactionStatus.TECHNICAL_ERROR
            else -> CaptureTransactionStatus.TECHNICAL_ERROR
        }

}
