// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.configuration;

import com.kontakt.sdk.android.common.profile.DeviceProfile;

import java.util.Collection;
import java.util.EnumSet;

/**
 * What a scan looks for and how often it reports.
 */
public class ScanContext {

    private final EnumSet<DeviceProfile> observedProfiles;
    private final ForceScanConfiguration forceScanConfiguration;
    private final ActivityCheckConfiguration activityCheckConfiguration;
    private final long deviceUpdateCallbackInterval;
    private final ScanMode scanMode;
    private final ScanPeriod scanPeriod;

    private ScanContext(Builder builder) {
        observedProfiles = EnumSet.copyOf(builder.observedProfiles);
        forceScanConfiguration = builder.forceScanConfiguration;
        activityCheckConfiguration = builder.activityCheckConfiguration;
        deviceUpdateCallbackInterval = builder.deviceUpdateCallbackInterval;
        scanMode = builder.scanMode;
        scanPeriod = builder.scanPeriod;
    }

    public EnumSet<DeviceProfile> getObservedProfiles() {
        return EnumSet.copyOf(observedProfiles);
    }

    /**
     * Null when lost devices are not reported.
     */
    public ActivityCheckConfiguration getActivityCheckConfiguration() {
        return activityCheckConfiguration;
    }

    public long getDeviceUpdateCallbackInterval() {
        return deviceUpdateCallbackInterval;
    }

    @Override
    public String toString() {
        return "ScanContext{profiles=" + observedProfiles + ", forceScan=" + forceScanConfiguration + ", activityCheck="
                + activityCheckConfiguration + ", updateInterval=" + deviceUpdateCallbackInterval + ", mode=" + scanMode
                + ", period=" + scanPeriod + "}";
    }

    public static class Builder {

        private EnumSet<DeviceProfile> observedProfiles = EnumSet.allOf(DeviceProfile.class);
        private ForceScanConfiguration forceScanConfiguration = ForceScanConfiguration.DISABLED;
        private ActivityCheckConfiguration activityCheckConfiguration;
        private long deviceUpdateCallbackInterval = 2000;
        private ScanMode scanMode = ScanMode.BALANCED;
        private ScanPeriod scanPeriod = ScanPeriod.RANGING;

        public Builder observedProfiles(Collection<DeviceProfile> profiles) {
            observedProfiles = profiles.isEmpty() ? EnumSet.noneOf(DeviceProfile.class) : EnumSet.copyOf(profiles);
            return this;
        }

        public Builder forceScanConfiguration(ForceScanConfiguration configuration) {
            forceScanConfiguration = configuration;
            return this;
        }

        public Builder activityCheckConfiguration(ActivityCheckConfiguration configuration) {
            activityCheckConfiguration = configuration;
            return this;
        }

        public Builder deviceUpdateCallbackInterval(long intervalMillis) {
            deviceUpdateCallbackInterval = intervalMillis;
            return this;
        }

        public Builder scanMode(ScanMode mode) {
            scanMode = mode;
            return this;
        }

        public Builder scanPeriod(ScanPeriod period) {
            scanPeriod = period;
            return this;
        }

        public ScanContext build() {
            return new ScanContext(this);
        }
    }
}
