package io.kontakt.app.sync.model;

/**
 * Event object wrapping a single int count fixed at construction.
 */
public class ConfigCountEvent {
    private int count;

    public ConfigCountEvent(int count) {
        this.count = count;
    }
}
