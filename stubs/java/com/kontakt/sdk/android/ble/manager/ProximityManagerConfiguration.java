// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.manager;

import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanContext;
import com.kontakt.sdk.android.ble.configuration.ScanMode;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import java.util.Collection;

/**
 * Scan settings of a proximity manager, used when it scans for its profile listeners.
 */
public class ProximityManagerConfiguration {

    private final ScanContext.Builder builder = new ScanContext.Builder();

    ProximityManagerConfiguration() {
    }

    public ProximityManagerConfiguration forceScanConfiguration(ForceScanConfiguration configuration) {
        builder.forceScanConfiguration(configuration);
        return this;
    }

    public ProximityManagerConfiguration deviceUpdateCallbackInterval(long intervalMillis) {
        builder.deviceUpdateCallbackInterval(intervalMillis);
        return this;
    }

    public ProximityManagerConfiguration scanMode(ScanMode mode) {
        builder.scanMode(mode);
        return this;
    }

    public ProximityManagerConfiguration scanPeriod(ScanPeriod period) {
        builder.scanPeriod(period);
        return this;
    }

    ScanContext toScanContext(Collection<DeviceProfile> profiles) {
        return builder.observedProfiles(profiles).build();
    }
}
