package br.com.calnolio.payment.domain.extensions

import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult.OnlineResultEnum.APPROVED
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult.OnlineResultEnum.DENIED
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult.OnlineResultEnum.FAILED
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.exception.PalException

/**
 * Maps the online outcome to a result code: 0 approved, -6 denied, -8 failed with the resultCode
 * as message, -99 for any other value.
 */
internal fun PaymentOnlineResult.toResult() = when (onlineResult) {
    APPROVED -> Result.builder().resultCode(0).build()
    DENIED -> Result.builder().resultCode(-6).build()
    FAILED -> Result.builder().resultCode(-8).message(resultCode).build()
    else -> Result.builder().resultCode(-99).message("Dont should pass here.").build()
}

/**
 * Throws PalException(-2, -209) when the receiver or its onlineResult is null; otherwise returns
 * the receiver unchanged.
 */
@Throws(PalException::class)
fun PaymentOnlineResult?.orNull() = PalException(-2, -209)
    .takeIf { this == null || this.onlineResult == null }
    ?.run { throw this } ?: this!!
