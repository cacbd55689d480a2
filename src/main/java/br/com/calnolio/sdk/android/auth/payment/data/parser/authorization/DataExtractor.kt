/*
 * Turns a loaded authorization response XML into a payment Result. extract first checks for a
 * rejection tag. If the tag is present, it returns an Error built from the rejection reason and
 * additional info and reads nothing else. Otherwise it reads each field through the XmlLoader,
 * using the paths and tag names in ParserConstants. It normalises the authorization code, date,
 * status and funding source, fills a PaymentData.Builder and wraps the built value in Success. The
 * only state is a date formatter shared across all calls.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.AuthAccountFundingSourceValues
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.AuthStatusTypes
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.Companion.NO_ANY
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.DirectTags
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.DirectTags.Companion.BALANCE_AMOUNT_TAG
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.ACCOUNT_FUNDING_SOURCE
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.AMOUNT
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.ATK
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.AUTHENTICATION_CODE
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.AUTH_TRANSACTION_STATUS
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.CARD_BRAND_NAME
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.DELAYED_CAPTURE
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.ICC_RELATED_DATA
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.MESSAGE_CONTENT
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.RESPONSE_REASON
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.TRANSCATION_DATE_TIME
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.TagsPaths.Companion.TRANSCATION_REF
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.PaymentData
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import java.text.SimpleDateFormat

object DataExtractor {
    /**
     * The pattern carries no zone, so parsed times are read in the device's default time zone.
     */
    private val simpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    fun extract(xmlLoader: XmlLoader): Result {
        // HERE WE HAVE A "DIRECT AUTHORIZATION FLOW REJECTION"
        // NEXT IS THE CONTINUES IF NOT DIRECT REJECTION FLOW
        return if (xmlLoader.hasTag(DirectTags.REJECTION_TAG)) {
            Result.Error(
                xmlLoader.getDirectStringOrEmpty(DirectTags.REJECTION_REASON),
                xmlLoader.getDirectStringOrEmpty(DirectTags.REJECTION_ADDITIONAL_INFO)
            )
        } else {
            val paymentDataBuilder = PaymentData.Builder()

            paymentDataBuilder.amount = xmlLoader.getStringOrEmpty(AMOUNT)
            paymentDataBuilder.cardBrandName = xmlLoader.getStringOrEmpty(CARD_BRAND_NAME)
            paymentDataBuilder.acquirerTransactionKey = xmlLoader.getStringOrEmpty(ATK)
            // The placeholder "N/A" becomes null, so callers see no authorization code; any other
            // text, including an empty one, is kept as is.
            xmlLoader.getStringOrEmpty(AUTHENTICATION_CODE).also { authenticationCode ->
                if (authenticationCode == NO_ANY) {
                    paymentDataBuilder.authorizationCode = null
                } else {
                    paymentDataBuilder.authorizationCode = authenticationCode
                }
            }
            // getString results here may be null and are stored unchanged.
            paymentDataBuilder.iccRelatedData = xmlLoader.getString(ICC_RELATED_DATA)
            paymentDataBuilder.isDelayedCapture = xmlLoader.getBooleanOrFalse(DELAYED_CAPTURE)
            val transactionDateTimeText = xmlLoader.getString(TRANSCATION_DATE_TIME)
            // The date is parsed only when the tag yields text; otherwise the builder keeps its
            // own value. Text that does not fit the pattern, such as one without the time part,
            // makes parse throw ParseException, which extract does not catch.
            if (transactionDateTimeText != null) {
                paymentDataBuilder.transactionDateTime = simpleDateFormat.parse(transactionDateTimeText)
            }
            paymentDataBuilder.transactionReference = xmlLoader.getString(TRANSCATION_REF)

            val authResponseCode = xmlLoader.getStringOrEmpty(AUTH_TRANSACTION_STATUS)
            // Maps the raw status code: "APPR" goes to APPROVED, an empty value to NO_RSPN_TAG and
            // "DECL" to DECLINED. Both "TECH" and any unrecognised code, such as "XYZ", go to
            // TECHNICAL_ERROR. Matching is exact and case-sensitive, so "appr" also ends up as
            // TECHNICAL_ERROR.
            val authResponse = when (authResponseCode) {
                AuthStatusTypes.APPROVED -> AuthTransactionStatus.APPROVED
                AuthStatusTypes.EMPTY_RSPN_TAG -> AuthTransactionStatus.NO_RSPN_TAG
                AuthStatusTypes.DECLINED -> AuthTransactionStatus.DECLINED
                AuthStatusTypes.TECHNICAL_ERROR -> AuthTransactionStatus.TECHNICAL_ERROR
                else -> AuthTransactionStatus.TECHNICAL_ERROR
            }

            paymentDataBuilder.authTransactionStatus = authResponse
            // The message comes through getStringFromList, unlike the single-value reads around
            // it.
            paymentDataBuilder.message = xmlLoader.getStringFromList(MESSAGE_CONTENT)
            paymentDataBuilder.reason = xmlLoader.getStringOrEmpty(RESPONSE_REASON)
            // Balance and funding source are looked up with the direct lookup rather than the
            // path-based one.
            paymentDataBuilder.accountBalance = xmlLoader.getDirectStringOrEmpty(BALANCE_AMOUNT_TAG)
            xmlLoader.getDirectStringOrEmpty(ACCOUNT_FUNDING_SOURCE).let { qualifier ->
                if (qualifier.contains(AuthAccountFundingSourceValues.PRE_PAID_VALUE, true)) {
                    paymentDataBuilder.qualifier = qualifier
                } else {
                    paymentDataBuilder.qualifier = null
                }
            }
            Result.Success(paymentDataBuilder.build())
        }
    }

}
