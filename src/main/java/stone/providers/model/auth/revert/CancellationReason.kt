package stone.providers.model.auth.revert

/**
 * Reasons a reversion can be requested for. Each constant maps one-to-one onto
 * ApiCancellationReason in ReversionApiRequest, so adding a constant makes that exhaustive when
 * fail to compile until a mapping is added there.
 */
enum class CancellationReason {

    /**
     * Transaction cancelled by the client
     */
    CUSTOMER_CANCELLATION,

    /**
     * It is an unknown error
     */
    UNKNOWN_ERROR,

    /**
     * Suspected device failures during the transaction process
     */
    SUSPECTED_MALFUNCTION,

    /**
     * The customer has removed the card before the transaction was completed,
     * usually a transaction requires that the card remains inserted in the pos until the
     * end
     */
    CARD_REMOVED_BEFORE_COMPLETION,

    /**
     * When it was not possible to transmit a request to the pos to validate the transaction,
     * cancel it automatically.
     */
    UNABLE_TO_DELIVER_POS,

    /**
     * This error occurs when the pos returns unknown data in the interface
     *  in validation of the transaction.
     */
    INVALID_RESPONSE,

    /**
     * This error occurs when the processor delays too long to answer the transaction request
     */
    TRANSACTION_TIMEOUT,

    /**
     * This failure occurs when the ICC (chip) returns an error validating the transaction.
     */
    ICC_DECLINED,

    /**
     * Unable to find transaction to cancel.
     */
    NOT_FOUND
}
