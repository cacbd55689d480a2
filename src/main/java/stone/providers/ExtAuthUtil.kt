package stone.providers

import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import stone.application.enums.TransactionStatusEnum

/**
 * The authorizer's outcome as the card expects it after going online: approved, denied by the
 * issuer, or failed (no valid answer).
 */
fun TransactionStatusEnum.toOnlineResultEnum(): PaymentOnlineResult.OnlineResultEnum = when (this) {
    TransactionStatusEnum.APPROVED -> PaymentOnlineResult.OnlineResultEnum.APPROVED
    // Both an issuer decline and a card decline count as DENIED. Every other status, including any
    // added later, becomes FAILED.
    TransactionStatusEnum.DECLINED,
    TransactionStatusEnum.DECLINED_BY_CARD -> PaymentOnlineResult.OnlineResultEnum.DENIED
    else -> PaymentOnlineResult.OnlineResultEnum.FAILED
}

/**
 * The authorization code in the six-character form the card takes (EMV tag 89): blanks trimmed
 * and shorter codes left-padded with zeros. Null stays null.
 */
fun String?.toPaymentOnlineResultAuthCode(): String? = this?.trim()?.padStart(6, '0')
