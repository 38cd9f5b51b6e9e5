// Stand-in for Zendesk's CustomField: a ticket field id and its value.
package com.zendesk.sdk.model.request;

public final class CustomField {

    private final long id;
    private final String value;

    public CustomField(long id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return id + ": " + value;
    }
}
