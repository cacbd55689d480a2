/*
 * Converts a completed payment to and from a deep-link URI whose query parameters carry each
 * field. toUri starts from the parent's builder, which already holds the scheme, the host and a
 * code. It then adds amount and each non-null field, and finally lets WalletData append its own
 * keys to the same builder. fromUri reads the same keys back, so the literal keys in toUri and the
 * constants in the companion must stay identical for a round trip. Dates pass through the shared
 * dateFormat in both directions.
 */
package br.com.calnolio.selvetix.paymentapp.deeplink.model

import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only amount is required. The class does not override code, so it keeps the parent's default of
 * 0, which is the value PaymentResult.fromUri routes back to this class.
 */
data class PaymentResponse(
    val amount: Long,
    val cardholderName: String? = null,
    val itk: String? = null,
    val atk: String? = null,
    val authorizationDateTime: Date? = null,
    val brand: String? = null,
    val orderId: String? = null,
    val authorizationCode: String? = null,
    val installmentCount: Int? = null,
    val pan: String? = null,
    val type: String? = null,
    val entryMode: String? = null,
    val walletData: WalletData? = null,
) : PaymentResult() {

    override fun toUri(scheme: String): Uri {

        val uriBuilder = uriBuilder(scheme)

        // Amount is always written, since fromUri throws when it is missing.
        uriBuilder.appendQueryParameter("amount", amount.toString())

        cardholderName?.let { uriBuilder.appendQueryParameter("cardholder_name", it) }

        itk?.let { uriBuilder.appendQueryParameter("itk", it) }

        atk?.let { uriBuilder.appendQueryParameter("atk", it) }

        // The text carries no time zone, so formatting and parsing both rely on the formatter's
        // default zone.
        authorizationDateTime?.let {
            uriBuilder.appendQueryParameter("authorization_date_time", dateFormat.format(it))
        }

        brand?.let { uriBuilder.appendQueryParameter("brand", it) }

        orderId?.let { uriBuilder.appendQueryParameter("order_id", it) }

        authorizationCode?.let { uriBuilder.appendQueryParameter("authorization_code", it) }

        installmentCount?.let { uriBuilder.appendQueryParameter("installment_count", it.toString()) }

        pan?.let { uriBuilder.appendQueryParameter("pan", it) }

        type?.let { uriBuilder.appendQueryParameter("type", it) }

        entryMode?.let { uriBuilder.appendQueryParameter("entry_mode", it) }

        // WalletData's apply returns this same builder, so the elvis fallback only decides the
        // case where walletData is null.
        val updatedUriBuilder = walletData?.appendQueryParameter(uriBuilder) ?: uriBuilder

        return updatedUriBuilder.build()
    }

    companion object {

        private const val DEEP_LINK_AMOUNT = "amount"
        private const val DEEP_LINK_CARDHOLDER_NAME = "cardholder_name"
        private const val DEEP_LINK_ITK = "itk"
        private const val DEEP_LINK_ATK = "atk"
        private const val DEEP_LINK_AUTH_DATE_TIME = "authorization_date_time"
        private const val DEEP_LINK_BRAND = "brand"
        private const val DEEP_LINK_ORDER_ID = "order_id"
        private const val DEEP_LINK_AUTH_CODE = "authorization_code"
        private const val DEEP_LINK_INSTALLMENT_COUNT = "installment_count"
        private const val DEEP_LINK_PAN = "pan"
        private const val DEEP_LINK_TYPE = "type"
        private const val DEEP_LINK_ENTRY_MODE = "entry_mode"
        /**
         * "HH" is the 24-hour field, so 09:00 and 21:00 stay apart; fromUri parses with this same
         * pattern.
         */
        private val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale("pt", "BR"))

        /**
         * Extract data from payment response uri.
         *
         */
        fun fromUri(uri: Uri): PaymentResponse {
            // A missing or non-numeric amount throws, as does a non-numeric installment_count;
            // a missing date or installment_count is left null.
            return PaymentResponse(
                amount = uri.getQueryParameter(DEEP_LINK_AMOUNT)?.toLong()
                    ?: throw IllegalArgumentException(),
                cardholderName = uri.getQueryParameter(DEEP_LINK_CARDHOLDER_NAME),
                itk = uri.getQueryParameter(DEEP_LINK_ITK),
                atk = uri.getQueryParameter(DEEP_LINK_ATK),
                authorizationDateTime = uri.getQueryParameter(DEEP_LINK_AUTH_DATE_TIME)?.let { dateFormat.parse(it) },
                brand = uri.getQueryParameter(DEEP_LINK_BRAND),
                orderId = uri.getQueryParameter(DEEP_LINK_ORDER_ID),
                authorizationCode = uri.getQueryParameter(DEEP_LINK_AUTH_CODE),
                installmentCount = uri.getQueryParameter(DEEP_LINK_INSTALLMENT_COUNT)?.toInt(),
                pan = uri.getQueryParameter(DEEP_LINK_PAN),
                type = uri.getQueryParameter(DEEP_LINK_TYPE),
                entryMode = uri.getQueryParameter(DEEP_LINK_ENTRY_MODE),
                walletData = WalletData.fromUri(uri),
            )
        }
    }
}
