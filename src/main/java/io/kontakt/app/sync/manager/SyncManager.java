/*
 * Base for the sync managers: it unpacks a SyncParams holder into final fields for the API
 * service, persistence service, sync result, helper and extras, and offers shared helpers for eTag
 * metadata, the force-sync flag, timeout detection, network and account checks, and a per-instance
 * retry counter. Subclasses call these helpers from their own sync code.
 */
package io.kontakt.app.sync.manager;

import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.common.util.SDKOptional;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.utils.NetworkUtils;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.contract.ConfigContract;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.sync.SyncHelper;
import io.kontakt.app.sync.manager.api.ApiService;
import io.kontakt.app.sync.manager.persistence.PersistenceService;

public abstract class SyncManager<Api extends ApiService, Persistence extends PersistenceService> {

    protected final Api api;
    protected final Persistence persistence;
    protected final SyncResult syncResult;
    protected final SyncHelper syncHelper;
    protected final Bundle extras;
    protected final AppController controller;
    /**
     * Per-instance counter changed only by incrementRetry and resetRetry and read by canRetry.
     */
    private int retryCount = 0;

    SyncManager(SyncParams<Api, Persistence> syncParams, AppController controller) {
        api = syncParams.api;
        persistence = syncParams.persistence;
        syncResult = syncParams.syncResult;
        syncHelper = syncParams.syncHelper;
        extras = syncParams.extras;
        this.controller = controller;
    }

    /**
     * A null eTag is ignored, so a previously stored value is kept.
     */
    void saveDeviceEtag(String deviceEtag) {
        if (deviceEtag != null) {
            syncHelper.setMetaData(DeviceContract.contentUri, deviceEtag);
        }
    }

    void saveConfigEtag(String configEtag) {
        if (configEtag != null) {
            syncHelper.setMetaData(ConfigContract.contentUri, configEtag);
        }
    }

    SDKOptional<String> getDeviceEtag() {
        return syncHelper.getMetaData(DeviceContract.contentUri);
    }

    SDKOptional<String> getConfigEtag() {
        return syncHelper.getMetaData(ConfigContract.contentUri);
    }

    /**
     * Checks if the sync extras request a forced sync.
     *
     * @return true if the sync is forced
     */
    boolean isForceSync() {
        return extras.getBoolean("force_sync", false);
    }

    boolean isTimeout(KontaktCloudException ex) {
        // 408 is the HTTP Request Timeout status code.
        return ex.getErrorCode() == 408;
    }

    /**
     * Returns false when there is no network or when the controller reports no account; both must
     * hold.
     */
    boolean isSyncAllowed() {
        Context context = KontaktInjector.getComponent().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }

        return controller.hasAccount();
    }

    void incrementRetry() {
        retryCount++;
    }

    void resetRetry() {
        retryCount = 0;
    }

    boolean canRetry() {
        // Allows retries while the count is 0 through 5; after the sixth incrementRetry it returns
        // false.
        return retryCount <= 5;
    }

    /**
     * Plain mutable holder read once by the SyncManager constructor; reassigning its fields
     * afterwards does not affect an existing manager.
     */
    public static class SyncParams<Api extends ApiService, Persistence extends PersistenceService> {
        public Api api;
        public Persistence persistence;
        public SyncResult syncResult;
        public SyncHelper syncHelper;
        public Bundle extras;
    }

}
