/*
 * Labels, sent as analytics attribute values, for where a configuration was applied: the device
 * details view or the bulk view.
 */
package io.kontakt.app.answers.enums;

public enum ApplyContext {
    DEVICE_VIEW("Applied on device details view"),
    BULK_VIEW("Applied on bulk view");

    private final String value;

    private ApplyContext(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
