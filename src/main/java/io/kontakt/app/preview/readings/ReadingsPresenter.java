/*
 * Drives the readings page. It points a DeviceReadingsScanner at one device's unique id and starts
 * and stops scanning when the view asks. It then passes each reading the scanner reports to the
 * ReadingsView that is set.
 */
package io.kontakt.app.preview.readings;

import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.common.mvp.BasePresenter;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.preview.readings.model.TelemetryReadings;
import io.kontakt.app.preview.readings.scanner.DeviceReadingsScanner;

/**
 * Scans for one device and hands each of its readings to the view.
 */
public class ReadingsPresenter extends BasePresenter<ReadingsView> {

    private final DeviceReadingsScanner readingsScanner;
    private final DataProvider dataProvider;
    private final KontaktCloud kontaktCloud;

    public ReadingsPresenter(DeviceReadingsScanner readingsScanner, DataProvider dataProvider, KontaktCloud kontaktCloud) {
        this.readingsScanner = readingsScanner;
        this.dataProvider = dataProvider;
        this.kontaktCloud = kontaktCloud;
    }

    /**
     * Must be called before startReadings.
     */
    void setUniqueId(String uniqueId) {
        // Only the scanner holds the id; the presenter keeps no copy of it.
        readingsScanner.setUniqueIdFilter(uniqueId);
    }

    void startReadings() {
        // The same callback object is passed on every start, so readings from any scan go to
        // whichever view is set at that time.
        readingsScanner.startScanning(readingsCallback);
    }

    void stopReadings() {
        readingsScanner.stop();
    }

    /**
     * Created together with the presenter, so it exists before any scan can begin.
     */
    private final DeviceReadingsScanner.Callback readingsCallback = new DeviceReadingsScanner.Callback() {
        @Override
        public void onDeviceReadings(RemoteBluetoothDevice device, TelemetryReadings readings) {
            // Readings arriving after the page has gone are dropped.
            if (view != null) {
                view.showReadings(readings);
            }
        }
    };
}
