package io.kontakt.app.account.model;

/**
 * Carries the outcome of a password reminder request; on failure the message tells why.
 */
public class RemindPasswordEvent {

    /**
     * Both values are set once in the constructor; there are no setters.
     */
    private boolean success;
    private String message;

    public RemindPasswordEvent(boolean result, String message) {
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
