/*
 * Human-readable analytics labels for history log types; HistoryLogSelectedEvent maps the log
 * model's types onto these one to one.
 */
package io.kontakt.app.answers.enums;

public enum LogType {
    CONFIG("Config"),
    SECURE_CONFIG("Secure config"),
    COMMAND("Command"),
    CREDENTIALS("Credentials"),
    READING("Reading"),
    CONNECT("Connect"),
    OTA_UPDATE("OTA update");

    private final String value;

    private LogType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
