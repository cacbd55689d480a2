/*
 * Converts an online authorization result into the SDK Result and checks that a result is present
 * before it is used.
 */
package br.com.calnolio.payment.domain.extensions

import br.com.calnolio.payment.domain.constants.PALResultCode
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult.OnlineResultEnum.APPROVED
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult.OnlineResultEnum.DENIED
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult.OnlineResultEnum.FAILED
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.exception.PalException

/**
 * Maps APPROVED, DENIED and FAILED to the matching PALResultCode; only FAILED passes resultCode
 * along as the message, and any other value becomes UNKNOWN_ERROR.
 */
internal fun PaymentOnlineResult.toResult() = when (onlineResult) {
    APPROVED -> Result.builder().resultCode(PALResultCode.SUCCESS).build()
    DENIED -> Result.builder().resultCode(PALResultCode.DENIED).build()
    FAILED -> Result.builder().resultCode(PALResultCode.FAILED).message(resultCode).build()
    else -> Result.builder().resultCode(PALResultCode.UNKNOWN_ERROR).message("Dont should pass here.").build()
}

/**
 * Returns the receiver as non-null, but throws TRANS_ERROR with TRANS_ONLINE_PROCESS_ERROR when
 * the receiver or its onlineResult is null, so callers can use both afterwards; the exception
 * object is built on every call but thrown only in that case.
 */
@Throws(PalException::class)
fun PaymentOnlineResult?.orNull() = PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_ONLINE_PROCESS_ERROR)
    .takeIf { this == null || this.onlineResult == null }
    ?.run { throw this } ?: this!!
