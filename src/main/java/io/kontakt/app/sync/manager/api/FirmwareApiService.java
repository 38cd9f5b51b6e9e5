/*
 * Fetches scheduled firmwares from KontaktCloud for a set of device ids and downloads firmware
 * files. fetchFirmwares queues the ids and requests them in batches of up to 500 while online,
 * summing results and reporting the running total through SyncNotifier.
 */
package io.kontakt.app.sync.manager.api;

import android.util.Log;

import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.common.FileData;
import com.kontakt.sdk.android.common.model.Firmware;
import com.kontakt.sdk.android.common.model.FirmwareType;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.sync.manager.FirmwareSyncManager;
import io.kontakt.app.sync.notifier.SyncEvent;
import io.kontakt.app.sync.notifier.SyncNotifier;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class FirmwareApiService extends ApiService {

    private static final String logTag = FirmwareSyncManager.class.getSimpleName();

    public FirmwareApiService(AppController controller, KontaktCloud cloud) {
        super(controller, cloud);
    }

    public List<Firmware> fetchFirmwares(Set<String> deviceIds) throws IOException, KontaktCloudException {
        List<Firmware> results = new ArrayList<>();
        Queue<String> ids = new ArrayDeque<>();
        ids.addAll(deviceIds);

        List<String> idsBatch = new ArrayList<>();

        // Losing network or account ends the loop with the firmwares gathered so far and no error.
        // Example: 1200 ids are sent as batches of 500, 500 and 200.
        while (!ids.isEmpty() && isOnline()) {
            idsBatch.clear();
            drainQueue(ids, idsBatch, 500);

            // maxResult equals the batch size, asking for up to one firmware per device id in the
            // batch.
            List<Firmware> firmwares = cloud.firmwares()
                    .fetch()
                    .forDevices(idsBatch)
                    .withType(FirmwareType.SCHEDULED)
                    .maxResult(idsBatch.size())
                    .execute()
                    .getContent();

            // Null content adds nothing, but the running total is still reported.
            if (firmwares != null) {
                results.addAll(firmwares);
            }

            notifyFirmwaresTotal(results.size());
        }

        return results;
    }

    public FileData downloadFirmwareFile(Firmware firmwareOnCloud)
            throws IOException, KontaktCloudException {
        // Downloads from the firmware's file URL; errors are thrown to the caller, which in
        // FirmwareSyncManager skips that firmware.
        return cloud.firmwares().fileOfUrl(firmwareOnCloud.getFileUrl()).execute();
    }

    private void notifyFirmwaresTotal(int total) {
        String eventMessage = "Total fetched firmwares: " + total;
        SyncNotifier.send(new SyncEvent("Firmwares sync", eventMessage));
        Log.d(logTag, eventMessage);
    }

}
