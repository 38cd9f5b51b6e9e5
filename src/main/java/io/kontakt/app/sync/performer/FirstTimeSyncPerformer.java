/*
 * Performer used until a full sync is recorded. Every resource request becomes a full sync because
 * afterUpdate is passed as true, while source ID syncs behave as in the conditional performer.
 * Each call is logged with the first-time tag.
 */
package io.kontakt.app.sync.performer;

import io.kontakt.app.answers.enums.Performer;
import io.kontakt.app.answers.enums.SyncContext;
import io.kontakt.app.answers.event.SyncDataEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.sync.SyncHelper;
import io.kontakt.app.sync.manager.resource.Resource;
import io.kontakt.app.sync.manager.resource.ResourceSyncManager;

import java.util.Set;

import javax.inject.Inject;

public class FirstTimeSyncPerformer implements SyncPerformer {

    private ResourceSyncManager resourceSyncManager;

    @Inject
    SyncHelper syncHelper;

    public FirstTimeSyncPerformer(ResourceSyncManager.SyncParams syncParams) {
        resourceSyncManager = new ResourceSyncManager(syncParams);
        KontaktInjector.getComponent().inject(this);
    }

    @Override
    public void syncResource(Resource resource) {
        // The resource is ignored here; for example, FIRMWARE still syncs devices, firmware and
        // configs.
        resourceSyncManager.sync(true, resource);
        logSyncEvent(Performer.FIRST_TIME, SyncContext.SYNC_BY_RESOURCE);
    }

    @Override
    public void syncSourceIds(Set<String> sourceIds) {
        resourceSyncManager.syncBySourceIds(sourceIds);
        logSyncEvent(Performer.FIRST_TIME, SyncContext.SYNC_BY_SOURCE_IDS);
    }

    @Override
    public void markSynced() {
        // Uses wall-clock milliseconds, so a change to the device clock shifts the stored
        // timestamp.
        syncHelper.setLastSyncTimestamp(System.currentTimeMillis());
    }

    private void logSyncEvent(Performer performer, SyncContext context) {
        AnswersLogger.logCustomEvent(new SyncDataEvent(performer, context));
    }
}
