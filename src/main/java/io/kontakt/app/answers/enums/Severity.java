package io.kontakt.app.answers.enums;

/**
 * Analytics labels for log severities. HistoryLogSelectedEvent maps each log event severity onto
 * one of these constants.
 */
public enum Severity {
    /**
     * getValue, not name(), gives the label sent with analytics.
     */
    INFO("Info"),
    WARNING("Warning"),
    ERROR("Error");

    private final String value;

    private Severity(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
