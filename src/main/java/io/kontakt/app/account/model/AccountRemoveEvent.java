/*
 * Carries the boolean outcome of an account removal, fixed when the event is constructed.
 */
package io.kontakt.app.account.model;

public class AccountRemoveEvent {

    private boolean success;

    public AccountRemoveEvent(boolean result) {
        this.success = result;
    }

    public boolean isSuccess() {
        return success;
    }
}
