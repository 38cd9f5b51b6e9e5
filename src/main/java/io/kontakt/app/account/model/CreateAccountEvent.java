package io.kontakt.app.account.model;

/**
 * Carries the outcome of an account creation: the created account on success, the message on
 * failure.
 */
public class CreateAccountEvent {

    /**
     * All three values are set once in the constructor; there are no setters.
     */
    private boolean success;
    private String message;
    private KontaktAccount account;

    public CreateAccountEvent(boolean result, String message, KontaktAccount account) {
        this.success = result;
        this.message = message;
        this.account = account;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public KontaktAccount getAccount() {
        return account;
    }
}
