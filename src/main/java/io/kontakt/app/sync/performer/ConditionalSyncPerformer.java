/*
 * Performer used once the first full sync is recorded. Each resource request goes to
 * ResourceSyncManager with afterUpdate false, so only the chosen group syncs, and each call is
 * then logged as a conditional sync. markSynced stores the current time as the last sync.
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

public class ConditionalSyncPerformer implements SyncPerformer {

    private ResourceSyncManager resourceSyncManager;

    @Inject
    SyncHelper syncHelper;

    /**
     * The manager is built before this object is injected; that works because the manager injects
     * itself, and syncHelper is only read in markSynced.
     */
    public ConditionalSyncPerformer(ResourceSyncManager.SyncParams syncParams) {
        resourceSyncManager = new ResourceSyncManager(syncParams);
        KontaktInjector.getComponent().inject(this);
    }

    @Override
    public void syncResource(Resource resource) {
        // Logging comes after the sync returns, so a sync that throws logs nothing.
        resourceSyncManager.sync(false, resource);
        logSyncEvent(Performer.CONDITIONAL, SyncContext.SYNC_BY_RESOURCE);
    }

    @Override
    public void syncSourceIds(Set<String> sourceIds) {
        resourceSyncManager.syncBySourceIds(sourceIds);
        logSyncEvent(Performer.CONDITIONAL, SyncContext.SYNC_BY_SOURCE_IDS);
    }

    @Override
    public void markSynced() {
        syncHelper.setLastSyncTimestamp(System.currentTimeMillis());
    }

    private void logSyncEvent(Performer performer, SyncContext context) {
        AnswersLogger.logCustomEvent(new SyncDataEvent(performer, context));
    }
}
