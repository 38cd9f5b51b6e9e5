package io.kontakt.app.sync;

import android.net.Uri;

import com.kontakt.sdk.android.common.util.SDKOptional;

/**
 * Persistent sync state: per-URI tokens plus progress flags.
 */
public interface SyncHelper {

    void setMetaData(Uri contentUri, String syncToken);

    SDKOptional<String> getMetaData(Uri contentUri);

    void setLastSyncTimestamp(long milliseconds);

    boolean isSyncInProgress();

    void setSyncInProgress(boolean inProgress);

    void setSyncPerformed(boolean performed);

    boolean isSyncPerformed();

    void clearMetaData();

    /**
     * True until the first full sync is done: synced devices are then kept in memory until the end
     * of that sync.
     */
    boolean isInMemoryMode();
}
