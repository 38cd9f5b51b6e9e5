/*
 * Contract both performers implement: sync by resource, sync by source IDs, and record the sync
 * time.
 */
package io.kontakt.app.sync.performer;

import io.kontakt.app.sync.manager.resource.Resource;

import java.util.Set;

public interface SyncPerformer {
    void syncResource(Resource resource);

    void syncSourceIds(Set<String> sourceIds);

    void markSynced();
}
