package stone.utils;

/**
 * An authorizer action code and the message shown for it.
 */
public class ActionCodes {

    /**
     * Both fields are set only in the constructor. Nothing checks message for null.
     */
    private final int actionCode;
    private final String message;

    public ActionCodes(int actionCode, String message) {
        this.actionCode = actionCode;
        this.message = message;
    }

    public int getActionCode() {
        return actionCode;
    }

    public String getMessage() {
        return message;
    }
}
