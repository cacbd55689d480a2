/*
 * Lists the states a transaction can take through updateTransactionStatus.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

enum class Status {
    PENDING,
    UNKNOWN,
    APPROVED,
    PENDING_REVERSAL,
    REVERSED,
    CANCELLED,
    DENIED,
    TECHNICAL_ERROR
}
