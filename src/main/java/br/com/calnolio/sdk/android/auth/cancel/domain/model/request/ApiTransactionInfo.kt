/*
 * Describes the transaction to cancel; implementers supply every value except currency.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.request

import java.util.Date

interface ApiTransactionInfo {
    val amount: String

    /**
     * Returns a fixed code unless an implementer overrides this getter.
     */
    val currency: String
        get() = "986"

    val transactionDateTime: Date

    val isCapture: Boolean

    val transactionKey: String

    val initiatorTransactionKey: String
}
