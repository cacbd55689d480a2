/*
 * Names the cancellation reasons, each paired with a fixed integer code.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.request

/* ktlint-disable no-multi-spaces indent enum-entry-name-case */

enum class ApiCancellationReason(val code: Int) {
    CUSTOMER_CANCELLATION(code = 4000),
    UNKNOWN_ERROR(code = 4001),
    SUSPECTED_MALFUNCTION(code = 4002),
    CARD_REMOVED_BEFORE_COMPLETION(code = 4007),
    UNABLE_TO_DELIVER_POS(code = 4013),
    INVALID_RESPONSE(code = 4020),
    TRANSACTION_TIMEOUT(code = 4021),
    ICC_DECLINED(code = 4351),
    NOT_FOUND(code = 9114)
}

/* ktlint-disable no-multi-spaces indent enum-entry-name-case */
