/*
 * Parses a transaction status character into an enum, defaulting to ONLINE when output is null.
 */
package br.com.calnolio.payment.domain.transaction

enum class TransactionStatusEnum(val status: Char) {
    APPROVED('0'),
    DENIED('1'),
    ONLINE('2');

    companion object {
        @Throws(NoSuchElementException::class)
        fun deserialize(output: String?): TransactionStatusEnum = output?.let {
            values().first { it.status == output.first()  }
        } ?: ONLINE // a missing output is treated as online
    }
}
