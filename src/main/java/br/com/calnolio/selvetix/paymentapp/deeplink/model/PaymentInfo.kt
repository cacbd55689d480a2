package br.com.calnolio.selvetix.paymentapp.deeplink.model

import android.net.Uri
import android.util.Log

/**
 * Every field defaults to null, which means it is left out of the URI.
 */
data class PaymentInfo(
    val amount: Long? = null,
    val transactionType: TransactionType? = null,
    val installmentCount: Int? = null,
    val orderId: Long? = null,
    val editableAmount: Boolean? = null,
    val returnScheme: String? = null,
    val installmentType: InstallmentType? = null,
) {
    companion object {
        const val TAG = "PaymentInfo"
        const val HOST = "pay"
        const val AMOUNT = "amount"
        const val TRANSACTION_TYPE = "transaction_type"
        const val INSTALLMENT_COUNT = "installment_count"
        const val MIN_INSTALLMENTS = "min_installments"
        const val MAX_INSTALLMENTS = "max_installments"
        const val ORDER_ID = "order_id"
        const val EDITABLE_AMOUNT = "editable_amount"
        const val RETURN_SCHEME = "return_scheme"
        const val INSTALLMENT_TYPE = "installment_type"
    }

    fun toUri(scheme: String): Uri {
        Log.v(TAG, "this = $this")
        Log.v(TAG, "toUri(scheme = $scheme)")

        return Uri.Builder()
            .scheme(scheme)
            .authority(HOST)
            .apply {
                // Written as its decimal string, so amount = 1500 gives amount=1500.
                amount?.let {
                    appendQueryParameter(AMOUNT, it.toString())
                }
                transactionType?.let { transactionType ->
                    appendQueryParameter(TRANSACTION_TYPE, transactionType.value)
                }
                orderId?.let {
                    appendQueryParameter(ORDER_ID, it.toString())
                }
                editableAmount?.let {
                    // Booleans are encoded as digits, so editableAmount = true gives
                    // editable_amount=1.
                    appendQueryParameter(EDITABLE_AMOUNT, if (it) "1" else "0")
                }
                // Installment type and count are sent only for CREDIT; with any other or a null
                // transaction type they are dropped even when set, so installmentCount = 3 without
                // CREDIT yields no installment_count.
                if (transactionType == TransactionType.CREDIT) {
                    installmentType?.let { installmentType ->
                        appendQueryParameter(INSTALLMENT_TYPE, installmentType.value)
                    }
                    installmentCount?.let { installmentCount ->
                        appendQueryParameter(INSTALLMENT_COUNT, installmentCount.toString())
                    }
                }

                returnScheme?.let {
                    appendQueryParameter(RETURN_SCHEME, it.toString())
                }
            }
            .build()
            .also {
                Log.v(TAG, "toUri = $it")
            }
    }
}
