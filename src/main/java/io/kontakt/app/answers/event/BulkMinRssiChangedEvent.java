/*
 * Analytics event recording that the bulk minimum RSSI setting changed; it carries no attributes,
 * only the event name.
 */
package io.kontakt.app.answers.event;

import java.util.Collections;
import java.util.Map;

public class BulkMinRssiChangedEvent extends KontaktEvent {

    public BulkMinRssiChangedEvent() {
        super(Type.BULK_MIN_RSSI_CHANGED);
    }

    @Override
    public Map<String, String> getAttributes() {
        return Collections.emptyMap();
    }
}
