package stone.helper.utils;

import stone.application.xml.enums.ResponseCodeEnum;

/**
 * Outcome of a cancellation as read from the authorizer's response: status, its text and the
 * message for the user.
 */
public class CancellationData {

    /**
     * All fields start null and are only filled through the setters.
     */
    private ResponseCodeEnum status;
    /**
     * The status as text, kept next to the parsed status.
     */
    private String statusAsString;
    /**
     * The authorizer's text meant for the user.
     */
    private String authorizerMessage;

    public ResponseCodeEnum getStatus() {
        return status;
    }

    public void setStatus(ResponseCodeEnum status) {
        this.status = status;
    }

    public String getStatusAsString() {
        return statusAsString;
    }

    public void setStatusAsString(String statusAsString) {
        this.statusAsString = statusAsString;
    }

    public String getAuthorizerMessage() {
        return authorizerMessage;
    }

    public void setAuthorizerMessage(String authorizerMessage) {
        this.authorizerMessage = authorizerMessage;
    }
}
