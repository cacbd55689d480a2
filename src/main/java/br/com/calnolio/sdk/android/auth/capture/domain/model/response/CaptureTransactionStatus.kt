/*
 * Possible outcomes of a capture, including a case for a missing response tag.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.response

enum class CaptureTransactionStatus {
    APPROVED, DECLINED, TECHNICAL_ERROR, NO_RSPN_TAG
}
