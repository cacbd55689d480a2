/*
 * Checked exception for an invalid code, created with or without a message.
 */
package stone.exception;

public class InvalidStoneCodeException extends Exception
{
    public InvalidStoneCodeException() {
    }

    public InvalidStoneCodeException(String msg) {
        super(msg);
    }
}
