/*
 * Runs a background sync for the logged-in account and reports its start and end to the app over a
 * local broadcast. onPerformSync checks the login, trims stored logs, checks the network and asks
 * AppController whether a sync may start. Each failed check ends the run, and login and network
 * failures are counted in SyncResult. A started sync builds a SyncPerformer, syncs either a set of
 * source ids or a single resource named in the extras, then marks the data synced. Listeners get
 * Integer.MAX_VALUE - 1 when work begins and Integer.MAX_VALUE when it ends, even if the performer
 * throws.
 */
package io.kontakt.app.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.utils.NetworkUtils;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.logviewer.domain.LogLimiter;
import io.kontakt.app.sync.manager.resource.Resource;
import io.kontakt.app.sync.manager.resource.ResourceSyncManager;
import io.kontakt.app.sync.performer.SyncPerformer;
import io.kontakt.app.sync.performer.SyncPerformers;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public static final String TAG = SyncAdapter.class.getSimpleName();

    /**
     * Built from the class name; receivers must register for this exact action to see progress.
     */
    public static final String BROADCAST_ACTION_SYNC_STATE =
            SyncAdapter.class.getName() + ".BROADCAST_SYNC_STATE_CHANGED";

    @Inject
    AppController appController;
    @Inject
    LogLimiter logLimiter;

    public SyncAdapter(Context context, boolean autoInitialize) {
        // The third argument disallows parallel syncs, so the framework runs one onPerformSync at
        // a time for this adapter. Injection happens here so both fields are set before the first
        // sync.
        super(context, autoInitialize, false);
        KontaktInjector.getComponent().inject(this);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Context context = getContext();
        if (!appController.hasLoggedInAccount()) {
            syncResult.stats.numAuthExceptions++;
            return;
        }
        // Logs are trimmed before the network check, so trimming happens offline too; the number
        // of removed entries is added to numDeletes.
        int dumpedEntriesCount = logLimiter.trimLogs(context, provider);
        syncResult.stats.numDeletes += dumpedEntriesCount;

        if (!NetworkUtils.isNetworkAvailable(context)) {
            syncResult.stats.numIoExceptions++;
            return;
        }
        // Returning here records no stats and sends no broadcast.
        if (!appController.canStartSync()) {
            return;
        }

        appController.markSyncStarted();
        // Integer.MAX_VALUE - 1 announces the start of a sync, Integer.MAX_VALUE its end
        final int syncProgress = Integer.MAX_VALUE;
        try {
            notifySyncStateChange(context, syncProgress - 1);
            SyncPerformer performer =
                    SyncPerformers.create(ResourceSyncManager.SyncParams.create(provider, syncResult, extras));

            // Only the presence of "sync_source_set" decides the mode; its value is never read.
            if (extras.containsKey("sync_source_set")) {
                performer.syncSourceIds(getSyncSourceIds(extras));
                Log.d(TAG, "onPerformSync uniqueIds set");
            } else {
                Resource resource = Resource.fromString(extras.getString("resource"));
                Log.d(TAG, "onPerformSync resource " + resource);
                performer.syncResource(resource);
            }
            performer.markSynced();
        } catch (Exception e) {
            Log.e(TAG, "Sync error", e);
        } finally {
            // Runs on success and on failure, so every start broadcast is followed by an end
            // broadcast.
            notifySyncStateChange(context, syncProgress);
        }
    }

    private Set<String> getSyncSourceIds(Bundle extras) {
        Set<String> set = new HashSet<>();
        // A missing length reads as 0 and gives an empty set. Example: length 2 reads source_id0
        // and source_id1, and equal ids collapse into one entry.
        int length = extras.getInt("source_set_length");
        for (int i = 0; i < length; i++) {
            set.add(extras.getString("source_id" + i));
        }
        return set;
    }

    private static void notifySyncStateChange(Context context, int progress) {
        Intent intent = new Intent(BROADCAST_ACTION_SYNC_STATE);
        intent.putExtra("sync_broadcast", progress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Any progress other than the start value logs "Finished".
        Log.d(TAG, "notifySyncStateChange: " + (progress == Integer.MAX_VALUE - 1
                                                ? "Started" : "Finished"));
    }
}
