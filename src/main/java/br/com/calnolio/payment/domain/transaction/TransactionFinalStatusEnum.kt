/*
 * Parses a final status character into an enum and combines it with the online result to produce a
 * numeric result code.
 */
package br.com.calnolio.payment.domain.transaction

import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult

enum class TransactionFinalStatusEnum(val status: Char) {
    APPROVED('0'),
    DENIED_BY_CARD('1'),
    DENIED_BY_HOST('2');

    companion object {
        /**
         * Only the first character of output is compared; an empty string or an unknown character
         * throws NoSuchElementException.
         */
        @Throws(NoSuchElementException::class)
        fun deserialize(output: String): TransactionFinalStatusEnum =
            values().first { it.status == output.first()  }

        /**
         * Branch order matters: FAILED gives -8 whatever the status, and APPROVED gives 0 only
         * with an APPROVED online result, otherwise falling to result as an Int ("12" gives 12),
         * or -6 if null or non-numeric.
         */
        fun toResultCode(status: TransactionFinalStatusEnum?, onlineResultEnum: PaymentOnlineResult.OnlineResultEnum?, result: String?): Int = when {
            onlineResultEnum == PaymentOnlineResult.OnlineResultEnum.FAILED -> -8
            status == TransactionFinalStatusEnum.APPROVED && onlineResultEnum == PaymentOnlineResult.OnlineResultEnum.APPROVED -> 0
            status == TransactionFinalStatusEnum.DENIED_BY_HOST -> -6
            status == TransactionFinalStatusEnum.DENIED_BY_CARD -> -7
            else -> result?.toIntOrNull() ?: -6
        }
    }
}
