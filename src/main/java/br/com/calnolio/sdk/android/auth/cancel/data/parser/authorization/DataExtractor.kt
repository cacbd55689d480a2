/*
 * Maps a loaded cancellation reply to a Result. A reply holding the rejection tag becomes an Error
 * carrying its reason and additional info. Any other reply fills CancellationData.Builder from
 * fixed paths and is wrapped in Success.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization

import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.CancelTransactionStatus
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.CancellationData
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader

import java.text.SimpleDateFormat

internal object DataExtractor {
    /**
     * The pattern has no zone or fraction, so "T"-separated text is read in the default time zone;
     * parse throws ParseException on text that does not match.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    fun extract(xmlLoader: XmlLoader): Result {
        return if (xmlLoader.hasTag(ParserConstants.DirectTags.REJECTION_TAG)) {
            Result.Error(
                xmlLoader.getDirectStringOrEmpty(
                    ParserConstants.DirectTags.REJECTION_REASON
                ), xmlLoader.getDirectStringOrEmpty(
                    ParserConstants.DirectTags.REJECTION_ADDITIONAL_INFO
                )
            )
        } else {
            val builder = CancellationData.Builder()

            builder.accountBalance = xmlLoader.getString(ParserConstants.DirectTags.BALANCE_AMOUNT_TAG)
            // The date is parsed only when the tag yields text; otherwise transactionDateTime
            // stays unset.
            xmlLoader.getString(
                ParserConstants.TagsPaths.TRANSACTION_DATE_TIME
            )?.let {
                builder.transactionDateTime = simpleDateFormat.parse(it)
            }
            builder.transactionReference = xmlLoader.getString(
                    ParserConstants.TagsPaths.TRANSACTION_REF
                )
            // Status codes map as follows: APPR to APPROVED, DECL to DECLINED, an empty string to
            // NO_RSPN_TAG, and TECH or any other code, e.g. "PART", to TECHNICAL_ERROR.
            builder.cancellationTransactionStatus = when (xmlLoader.getStringOrEmpty(
                    ParserConstants.TagsPaths.AUTH_TRANSACTION_STATUS
                )) {
                    ParserConstants.CancelStatusTypes.APPROVED -> CancelTransactionStatus.APPROVED
                    ParserConstants.CancelStatusTypes.DECLINED -> CancelTransactionStatus.DECLINED
                    ParserConstants.CancelStatusTypes.EMPTY_RSPN_TAG -> CancelTransactionStatus.NO_RSPN_TAG
                    ParserConstants.CancelStatusTypes.TECHNICAL_ERROR -> CancelTransactionStatus.TECHNICAL_ERROR
                    else -> CancelTransactionStatus.TECHNICAL_ERROR
                }
            builder.responseReason = xmlLoader.getStringOrEmpty(
                    ParserConstants.TagsPaths.RESPONSE_REASON
                )
            // This later assignment replaces the one made at the start of the branch, so its value
            // is what build receives.
            builder.accountBalance = xmlLoader.getDirectStringOrEmpty(ParserConstants.DirectTags.BALANCE_AMOUNT_TAG)
            Result.Success(builder.build())
        }
    }
}
