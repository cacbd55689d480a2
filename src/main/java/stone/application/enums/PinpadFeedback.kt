package stone.application.enums

/**
 * Situations the pinpad display reports to the cardholder; TransactionProvider keeps a message
 * for each.
 */
enum class PinpadFeedback {
    /**
     * A new constant also needs its message in TransactionProvider.
     */
    AWAIT_CARD,
    PROCESSING,
    APPROVED,
    DENIED,
    DENIED_BY_CARD,
    DENIED_BY_NET,
    CARD_READ_OK_REMOVE_CARD,
    CARD_BLOCKED,
    CARD_INVALIDATED,
    CARD_WITH_PROBLEMS,
    COMMUNICATION_ERROR
}
