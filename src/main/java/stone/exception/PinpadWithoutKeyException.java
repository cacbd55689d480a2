/*
 * Checked exception raised when a device lacks a key; it always requires a message.
 */
package stone.exception;

public class PinpadWithoutKeyException extends Exception
{
    public PinpadWithoutKeyException(String message)
    {
        super(message);
    }
}
