package io.kontakt.app.account.model;

/**
 * Carries the outcome of an email login; on failure the message tells why.
 */
public class LoginEvent {

    /**
     * Both values are set once in the constructor; there are no setters.
     */
    private boolean success;
    private String message;

    public LoginEvent(boolean result, String message) {
        this.success = result;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
