package br.com.calnolio.sdk.android.invoice.domain.model.request

/**
 * Reason sent with a refund; the numeric code goes on the wire as text, with the same value as
 * the cancellation reason of the authorization flow.
 */
enum class CancelReasonRequestEnum(val code: Int) {
    /**
     * Callers send code, not the name; keep 4000 if the entry is renamed.
     */
    CUSTOMER_CANCELLATION(4000)
}
