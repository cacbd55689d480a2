package stone.utils.card;

/**
 * How the cardholder was verified in a transaction, as the receipts need it.
 */
public interface CardHolderVerification {

    /**
     * Each answer is given by the implementation; nothing here ties one to the other.
     */
    boolean wasApprovedWithPin();

    boolean isSignatureNeeded();
}
