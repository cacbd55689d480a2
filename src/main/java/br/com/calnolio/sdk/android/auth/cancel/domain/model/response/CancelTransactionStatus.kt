/*
 * Lists the outcome states that a cancellation response can be mapped to.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.response

enum class CancelTransactionStatus {
    APPROVED,
    DECLINED,
    TECHNICAL_ERROR,
    NO_RSPN_TAG
}
