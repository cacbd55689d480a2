/*
 * Checked exception for failed validation, created with or without a message.
 */
package stone.exception;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException() {
        super();
    }
}
