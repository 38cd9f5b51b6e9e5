package io.kontakt.app.sync.model;

/**
 * Immutable event carrying a single boolean that is fixed at construction.
 */
public class ClearIgnoredEvent {
    private boolean clearIgnored;

    public ClearIgnoredEvent(boolean clearIgnored) {
        this.clearIgnored = clearIgnored;
    }

    public boolean getClearIgnored() {
        return clearIgnored;
    }
}
