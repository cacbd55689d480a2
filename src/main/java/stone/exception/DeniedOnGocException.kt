package stone.exception

/**
 * The card declined the transaction during the chip processing (GOC), before it went online.
 */
class DeniedOnGocException : Exception("Transaction denied by the card on GOC")
