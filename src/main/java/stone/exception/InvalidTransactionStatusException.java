/*
 * Checked exception for an invalid transaction status, which always requires a message.
 */
package stone.exception;

public class InvalidTransactionStatusException extends Exception
{
    public InvalidTransactionStatusException(final String message)
    {
        super(message);
    }
}
