/*
 * Analytics labels for push notification kinds: a pending configuration created or removed.
 */
package io.kontakt.app.answers.enums;

public enum PushAction {
    CONFIG_CREATED("Pending config created"),
    CONFIG_REMOVED("Pending config removed");

    private final String value;

    private PushAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
