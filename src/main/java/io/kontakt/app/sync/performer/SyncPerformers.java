/*
 * Picks the first-time performer until the sync helper reports a performed sync, then the
 * conditional one if the extras ask for sync mode 1.
 */
package io.kontakt.app.sync.performer;

import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.sync.exception.UnsupportedSyncModeException;
import io.kontakt.app.sync.manager.resource.ResourceSyncManager;

public final class SyncPerformers {

    public static SyncPerformer create(ResourceSyncManager.SyncParams syncParams) {
        SyncPerformer syncPerformer;
        if (!KontaktInjector.getComponent().getSyncHelper().isSyncPerformed()) {
            syncPerformer = new FirstTimeSyncPerformer(syncParams);
        } else {
            // only sync mode 1 (conditional) is supported
            int syncMode = syncParams.getExtras().getInt("sync_mode", 1);
            // A missing key defaults to 1; a sync_mode of 2, for example, throws
            // UnsupportedSyncModeException instead of returning a performer.
            if(1 == syncMode) {
                syncPerformer = new ConditionalSyncPerformer(syncParams);
            } else {
                throw new UnsupportedSyncModeException(syncMode);
            }
        }
        return syncPerformer;
    }
}
