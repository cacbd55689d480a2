/*
 * Checked exception, created with or without a message, for a failed command response.
 */
package stone.exception;

public class CommandResponseException extends Exception {

    public CommandResponseException(String msg) {
        super(msg);
    }

    public CommandResponseException() {
    }
}
