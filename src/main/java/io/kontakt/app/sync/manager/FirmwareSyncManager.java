/*
 * Synchronizes scheduled firmware for a set of devices: it fetches firmware records from the
 * cloud, makes sure each has a local file, writes the matching database rows, and then removes
 * files and rows that the persistence layer reports as no longer needed. performSync drives the
 * flow: resolve device ids, fetch, recheck network and account, then applyFirmwareChanges. The
 * upsert pass fills a shared set of saved firmwares, and the delete pass must run after it because
 * it is built from that set. Counts of applied operations are added to the inherited syncResult
 * stats, and progress is sent through SyncNotifier.
 */
package io.kontakt.app.sync.manager;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.util.Log;

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.common.FileData;
import com.kontakt.sdk.android.common.model.Firmware;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.contract.FirmwareContract;
import io.kontakt.app.preview.domain.firmware.FirmwareFileManager;
import io.kontakt.app.sync.SyncUtils;
import io.kontakt.app.sync.manager.api.FirmwareApiService;
import io.kontakt.app.sync.manager.persistence.FirmwarePersistenceService;
import io.kontakt.app.sync.notifier.SyncEvent;
import io.kontakt.app.sync.notifier.SyncNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class FirmwareSyncManager extends SyncManager<FirmwareApiService, FirmwarePersistenceService> {

    public static final String logTag = FirmwareSyncManager.class.getSimpleName();

    /**
     * Handles the local firmware files keyed by firmware id; it stays null until the injection in
     * the constructor runs, and every sync path relies on it.
     */
    @Inject
    FirmwareFileManager firmwareFileManager;

    public FirmwareSyncManager(SyncManager.SyncParams<FirmwareApiService, FirmwarePersistenceService> syncParams,
                               AppController controller) {
        super(syncParams, controller);
        // Must stay in the constructor, because buildOperation, buildInsertOperation and
        // buildDeleteOperations all use firmwareFileManager.
        KontaktInjector.getComponent().inject(this);
    }

    /**
     * Passes null, which resolveDeviceIds replaces with every stored unique id, so this behaves
     * exactly like syncAll.
     */
    public boolean sync() {
        return performSync(null);
    }

    public boolean syncAll() {
        return performSync(null);
    }

    /**
     * A null or empty set is treated like syncAll and widened to all stored unique ids.
     */
    public boolean sync(Set<String> deviceIds) {
        return performSync(deviceIds);
    }

    public boolean canSync() {
        return false;
    }

    /**
     * Returns true only when device ids exist, the fetch succeeds and the sync is still allowed
     * afterwards; an empty id set, a failed fetch, or lost network or account all return false
     * before any file or row is touched.
     */
    private boolean performSync(Set<String> deviceIds) {
        Log.i(logTag, "Firmwares sync started.");

        deviceIds = resolveDeviceIds(deviceIds);

        // Reached when no ids were passed and persistence holds no stored unique ids.
        if (deviceIds.isEmpty()) {
            Log.d(logTag, "No devices to sync firmware for. Sync finished");
            return false;
        }

        Log.d(logTag, "Syncing firmware for " + deviceIds.size() + " devices");

        // A failed fetch yields null, so the stored firmwares and files are kept.
        List<Firmware> fetchedFirmwares = fetchFirmwares(deviceIds);

        // Checked after the network fetch, so a failed fetch or a connection or account lost during
        // the fetch skips all database and file changes and reports false.
        if (fetchedFirmwares != null && isSyncAllowed()) {
            applyFirmwareChanges(fetchedFirmwares, deviceIds);
        } else {
            return false;
        }
        Log.d(logTag, "Firmwares sync finished.");
        return true;
    }

    private Set<String> resolveDeviceIds(Set<String> deviceIds) {
        // Example: null or an empty set yields persistence.getUniqueIds(), while a set such as
        // {"abc"} is used as given.
        return deviceIds == null || deviceIds.isEmpty() ? persistence.getUniqueIds() : deviceIds;
    }

    /**
     * Runs the upsert pass before building the delete batch, because buildDeleteOperations
     * excludes the firmwares that buildUpsertOperations recorded in savedFirmwares; swapping the
     * order would pass an empty set.
     */
    private void applyFirmwareChanges(List<Firmware> fetchedFirmwares, Set<String> deviceIds) {
        Set<Firmware> savedFirmwares = new HashSet<>();

        // persist updates received from API to local storage
        ArrayList<ContentProviderOperation> upsertOperations = buildUpsertOperations(fetchedFirmwares, savedFirmwares);
        notifyPersisting();
        ContentProviderResult[] upsertResults = persistence.applyBatch(upsertOperations);
        // Update operations are part of this batch too, so numInserts grows by the count of
        // inserts and updates together.
        syncResult.stats.numInserts += upsertResults.length;

        // clean up deleted firmware files
        ArrayList<ContentProviderOperation> deleteOperations = buildDeleteOperations(savedFirmwares, deviceIds);
        ContentProviderResult[] deleteResults = persistence.applyBatch(deleteOperations);
        syncResult.stats.numDeletes += deleteResults.length;
        notifyPersisted();
    }

    /**
     * Fetches firmwares updates from API.
     *
     * @return List of firmwares, empty if there are none, or null if an error occurred.
     */
    private List<Firmware> fetchFirmwares(Set<String> deviceIds) {
        List<Firmware> result = new ArrayList<>();

        try {
            List<Firmware> firmwares = api.fetchFirmwares(deviceIds);
            result.addAll(firmwares);
        } catch (IOException | KontaktCloudException e) {
            Log.e(logTag, "Error while fetching firmwares: " + e.getMessage());
            return null;
        }
        return result;
    }

    /**
     * Looks for firmware files in file system which are no more needed and
     * therefore can be safely deleted including records in database.
     *
     *
     * @param savedFirmwares Currently saved, synced firmwares.
     * @param deviceIds      Unique ids of devices for which firmware was synced
     */
    private ArrayList<ContentProviderOperation> buildDeleteOperations(Set<Firmware> savedFirmwares, Set<String> deviceIds) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The persistence layer supplies the firmwares to drop, given the firmwares saved in this
        // run and the synced device ids.
        Collection<Firmware> outdatedFirmwares = persistence.getFirmwaresExcluding(savedFirmwares, deviceIds);
        for (Firmware outdatedFirmware : outdatedFirmwares) {
            // The file is deleted here, while the batch is still being built, so it is gone before
            // the row deletion is applied by applyBatch.
            firmwareFileManager.delete(outdatedFirmware.getId());
            Log.d(logTag, "Firmware " + outdatedFirmware.getName() + " removed");

            // Rows are matched on firmware_id, the same id used to key the file.
            ContentProviderOperation op = SyncUtils.deleteOperation(FirmwareContract.contentUri,
                    "firmware_id =?",
                    new String[]{String.valueOf(outdatedFirmware.getId())});
            operations.add(op);
        }
        return operations;
    }

    private ArrayList<ContentProviderOperation> buildUpsertOperations(List<Firmware> firmwares,
                                                                      Set<Firmware> savedAndSyncedFirmwares) {
        ArrayList<ContentProviderOperation> results = new ArrayList<>();
        Log.d(logTag, "Firmwares to create or update: " + firmwares.size());
        // Firmwares whose download failed yield null and are left out of the batch; they are also
        // absent from the saved set later handed to buildDeleteOperations.
        for (Firmware firmware : firmwares) {
            ContentProviderOperation firmwareOperation = buildOperation(firmware, savedAndSyncedFirmwares);
            if (firmwareOperation != null) {
                results.add(firmwareOperation);
            }
        }
        return results;
    }

    private ContentProviderOperation buildOperation(Firmware firmware, Set<Firmware> savedAndSyncedFirmwares) {
        // An existing local file means only the database row is updated with no download;
        // otherwise the file is downloaded and a row inserted. Example: a firmware already on disk
        // goes to buildUpdateOperation, a new one to buildInsertOperation.
        return firmwareFileManager.exists(firmware.getId()) ?
                buildUpdateOperation(firmware, savedAndSyncedFirmwares):
                buildInsertOperation(firmware, savedAndSyncedFirmwares);
    }

    private ContentProviderOperation buildInsertOperation(Firmware oldFirmware, Set<Firmware> savedAndSyncedFirmwares) {
        ContentProviderOperation result = null;

        try {
            // Order matters: the firmware gets an insert operation and joins the saved set only
            // after its file was downloaded and saved; if any step throws IOException or
            // KontaktCloudException, null is returned and the firmware is not recorded.
            FileData fileData = api.downloadFirmwareFile(oldFirmware);
            firmwareFileManager.save(oldFirmware, fileData.getData());
            notifyFileSaved(oldFirmware.getName());
            result = SyncUtils.insertOperation(FirmwareContract.contentUri, oldFirmware);
            savedAndSyncedFirmwares.add(oldFirmware);
        } catch (IOException | KontaktCloudException e) {
            Log.e(logTag, "Message - " + e.getMessage());
        }

        return result;
    }

    private ContentProviderOperation buildUpdateOperation(Firmware oldFirmware, Set<Firmware> savedAndSyncedFirmwares) {
        Log.d(logTag, "Firmware file already saved for: " + oldFirmware.getName());

        // Targets the row whose firmware_id equals the fetched firmware's id.
        ContentProviderOperation result = SyncUtils.updateOperation(
                FirmwareContract.contentUri,
                oldFirmware,
                "firmware_id =?",
                new String[]{oldFirmware.getId().toString()}
        );
        // Recorded as saved so it is among the firmwares excluded in buildDeleteOperations.
        savedAndSyncedFirmwares.add(oldFirmware);

        return result;
    }

    private void notifyPersisted() {
        SyncNotifier.send(new SyncEvent("Firmwares sync", "Persisted in database"));
        Log.d(logTag, "Persisted in database");
    }

    private void notifyPersisting() {
        SyncNotifier.send(new SyncEvent("Firmwares sync", "Persisting in database"));
        Log.d(logTag, "Persisting in database");
    }

    private void notifyFileSaved(String firmwareName) {
        String eventMessage = "Firmware " + firmwareName + " file saved on device";
        SyncNotifier.send(new SyncEvent("Firmwares sync", eventMessage));
        Log.d(logTag, eventMessage);
    }

}
