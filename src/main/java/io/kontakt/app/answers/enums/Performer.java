/*
 * Analytics labels saying whether a data sync came from a first-time or a conditional performer.
 */
package io.kontakt.app.answers.enums;

public enum Performer {
    FIRST_TIME("First time performer"),
    CONDITIONAL("Conditional performer");

    private final String value;

    private Performer(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
