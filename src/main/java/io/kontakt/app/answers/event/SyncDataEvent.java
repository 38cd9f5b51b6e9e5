/*
 * Analytics event for a data sync, reporting who triggered it and how it was scoped as two
 * attributes.
 */
package io.kontakt.app.answers.event;

import io.kontakt.app.answers.enums.Performer;
import io.kontakt.app.answers.enums.SyncContext;

import java.util.HashMap;
import java.util.Map;

public class SyncDataEvent extends KontaktEvent {

    private final Performer performer;
    private final SyncContext syncContext;

    public SyncDataEvent(Performer performer, SyncContext syncContext) {
        super(Type.SYNC_DATA);
        this.performer = performer;
        this.syncContext = syncContext;
    }

    /**
     * Builds a fresh mutable map on each call; both enums must be non-null, or getValue throws.
     */
    @Override
    public Map<String, String> getAttributes() {
        Map<String, String> result = new HashMap<>();
        result.put("Performer", performer.getValue());
        result.put("Synchronization context", syncContext.getValue());

        return result;
    }
}
