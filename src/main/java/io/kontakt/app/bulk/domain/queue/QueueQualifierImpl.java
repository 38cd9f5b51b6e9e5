/*
 * Decides whether a scanned device may be queued for configuration. A set of accepted unique ids
 * is rebuilt from a database cursor, keeping only rows whose model and firmware pass the secure
 * check. `evaluateDevice` then requires that the scanned device is itself secure, is listed in
 * that set, and has an RSSI at or above the low-pass threshold from application settings. The set
 * is guarded by a private lock, so cursor updates and evaluations can come from different threads.
 * The threshold is read at construction and again on each reload.
 */
package io.kontakt.app.bulk.domain.queue;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.bulk.model.DeviceAcceptStatus;
import io.kontakt.app.common.delegates.BulkCursorDelegate;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.ContentMapperUtil;

import java.util.HashSet;
import java.util.Set;

public class QueueQualifierImpl implements QueueQualifier {

    private final static String TAG = QueueQualifierImpl.class.getSimpleName();

    private final Object lock = new Object();
    private final Set<String> acceptedUniqueIds = new HashSet<>();
    /**
     * RSSI threshold. Devices at or above it are ACCEPTABLE and weaker ones are WEAK_SIGNAL; it is
     * read and written without the lock.
     */
    private int lowPassFilter;

    public QueueQualifierImpl() {
        loadLowPassFilter();
    }

    @Override
    public void reload() {
        loadLowPassFilter();
    }

    /**
     * Reads the current value through the injector's application settings. Call reload after the
     * setting changes so later evaluations use the new threshold.
     */
    private void loadLowPassFilter() {
        lowPassFilter = KontaktInjector.getComponent().getApplicationSettings()
                .getLowPassFilterConfig().getCurrentLowPassFilter();
        Log.d(TAG, "Low Pass Filter set to " + lowPassFilter);
    }

    @Override
    public void updateFromCursor(BulkCursorDelegate cursor) {
        // A null delegate leaves the accepted set as it was. A delegate holding no cursor empties
        // the set, so nothing is accepted until a cursor arrives.
        if (cursor == null) {
            return;
        }

        Cursor plainCursor = cursor.getCursor();
        if (plainCursor == null) {
            synchronized (lock) {
                acceptedUniqueIds.clear();
            }
        } else {
            loadAcceptedDevices(plainCursor);
        }
    }

    private void loadAcceptedDevices(Cursor cursor) {
        synchronized (lock) {
            // The set is replaced, not merged, so an id missing from the new cursor stops being
            // accepted. Walking from the first row makes the cursor's prior position irrelevant.
            // Example: a row whose firmware is not secure for its model is skipped even though its
            // unique id is present.
            acceptedUniqueIds.clear();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String uniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));

                if (DeviceUtilsWrapper.isSecure(
                        ContentMapperUtil.parseModel(cursor.getString(cursor.getColumnIndex("model"))),
                        cursor.getString(cursor.getColumnIndex("firmware_version")))) {
                    acceptedUniqueIds.add(uniqueId);
                }

                cursor.moveToNext();
            }
        }
    }

    @Override
    public DeviceAcceptStatus evaluateDevice(RemoteBluetoothDevice remoteDevice) {

        // The checks that need no shared state run first. An empty unique id or an insecure
        // scanned device is rejected without taking the lock.
        if (TextUtils.isEmpty(remoteDevice.getUniqueId()) || !DeviceUtilsWrapper.isSecure(remoteDevice)) {
            return DeviceAcceptStatus.NOT_ACCEPTABLE;
        }

        synchronized (lock) {
            if (!acceptedUniqueIds.contains(remoteDevice.getUniqueId())) {
                return DeviceAcceptStatus.NOT_ACCEPTABLE;
            }
        }


        DeviceAcceptStatus status;
        // The comparison is inclusive. Example with a threshold of -80: an RSSI of -75 or -80
        // gives ACCEPTABLE, and -85 gives WEAK_SIGNAL.
        if (remoteDevice.getRssi() >= lowPassFilter) {
            status = DeviceAcceptStatus.ACCEPTABLE;
        } else {
            status = DeviceAcceptStatus.WEAK_SIGNAL;
        }

        return status;
    }

}
