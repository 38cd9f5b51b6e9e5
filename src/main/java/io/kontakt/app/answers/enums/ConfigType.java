/*
 * Human-readable analytics labels that tell secure configurations from pending secure ones.
 */
package io.kontakt.app.answers.enums;

public enum ConfigType {
    SECURE("Secure"),
    PENDING_SECURE("Pending secure");

    private String value;

    private ConfigType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
