/*
 * Contract for a capture's transaction fields; currency is fixed at "986" unless an implementer
 * overrides it.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.request

interface ApiTransactionInfo {
    val transactionKey: String
    val amount: String
    val iccRelatedDataCapture: String?
    val currency: String
        get() = "986"
}
