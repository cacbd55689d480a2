package stone.providers

import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus
import stone.application.xml.enums.ResponseCodeEnum

/**
 * The authorizer's payment status as the response code the SDK works with; NO_RSPN_TAG counts as a
 * technical error, as it does for cancellation and capture.
 */
fun AuthTransactionStatus.toResponseCodeEnum(): ResponseCodeEnum = when (this) {
    // The when is exhaustive, so a new AuthTransactionStatus value will not compile until it is
    // mapped here.
    AuthTransactionStatus.APPROVED -> ResponseCodeEnum.Approved
    AuthTransactionStatus.DECLINED -> ResponseCodeEnum.Declined
    // NO_RSPN_TAG is reported the same as a technical error.
    AuthTransactionStatus.TECHNICAL_ERROR, AuthTransactionStatus.NO_RSPN_TAG -> ResponseCodeEnum.TechnicalError
}
