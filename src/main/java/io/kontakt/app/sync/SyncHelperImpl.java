/*
 * Keeps sync state in the "sync_settings" preference store supplied by AbstractController: a sync
 * token per content URI, the last sync time, and the in-progress and performed flags. Tokens are
 * keyed by the URI's last path segment. isInMemoryMode has no key of its own and is derived from
 * the performed flag.
 */
package io.kontakt.app.sync;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.kontakt.sdk.android.common.util.SDKOptional;

import io.kontakt.app.common.controller.AbstractController;

public class SyncHelperImpl extends AbstractController implements SyncHelper {

    public SyncHelperImpl(Context context) {
        super("sync_settings", context);
    }

    @Override
    public void setMetaData(Uri contentUri, String syncToken) {
        getPreferenceEditor().putString(getPreferenceKey(contentUri), syncToken);
    }

    private String getPreferenceKey(Uri contentUri) {
        return contentUri.getLastPathSegment();
    }

    @Override
    public void setLastSyncTimestamp(long milliseconds) {
        // Stored as a decimal string; for example, 1500 becomes "1500".
        getPreferenceEditor().putString("last_sync_timestamp", String.valueOf(milliseconds));
    }

    @Override
    public void clearMetaData() {
        getPreferenceEditor().clear();
    }

    @Override
    public boolean isSyncInProgress() {
        return getPreferenceEditor().getBoolean("sync_in_progress");
    }

    @Override
    public void setSyncInProgress(boolean inProgress) {
        getPreferenceEditor().putBoolean("sync_in_progress", inProgress);
    }

    @Override
    public boolean isSyncPerformed() {
        return getPreferenceEditor().getBoolean("sync_performed");
    }

    @Override
    public void setSyncPerformed(boolean performed) {
        getPreferenceEditor().putBoolean("sync_performed", performed);
    }

    @Override
    public boolean isInMemoryMode() {
        // Turns false only once setSyncPerformed(true) has been stored.
        return !isSyncPerformed();
    }

    @Override
    public SDKOptional<String> getMetaData(Uri contentUri) {
        String key = getPreferenceKey(contentUri);
        String value = getPreferenceEditor().getString(key);
        // A null or empty stored value reads back as absent.
        return TextUtils.isEmpty(value) ? SDKOptional.<String>absent() : SDKOptional.of(value);
    }
}
