/*
 * Analytics labels for how a data sync was scoped: by resource or by source IDs.
 */
package io.kontakt.app.answers.enums;

public enum SyncContext {
    SYNC_BY_RESOURCE("Synchronize data by resource"),
    SYNC_BY_SOURCE_IDS("Synchronize data by source IDs");

    private final String value;

    private SyncContext(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
