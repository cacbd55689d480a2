/*
 * Plain set of transaction states with no codes or conversion attached.
 */
package stone.application.enums

enum class TransactionStatusEnum {
    UNKNOWN,
    APPROVED,
    DECLINED,
    DECLINED_BY_CARD,
    CANCELLED,
    TECHNICAL_ERROR,
    REJECTED,
    WITH_ERROR,
    PENDING_REVERSAL,
    PENDING,
    REVERSED
}
