// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Power saving settings of a beacon; a value not set reads as -1.
 */
public class PowerSaving extends JsonModel {

    public static final Creator<PowerSaving> CREATOR = creator(PowerSaving.class);

    private List<PowerSavingFeature> features;
    private Long moveSuspendTimeout;
    private Long lightSensorSamplingInterval;
    private Integer lightSensorHysteresis;
    private Integer lightSensorThreshold;

    public List<PowerSavingFeature> getFeatures() {
        return features;
    }

    public long getMoveSuspendTimeout() {
        return moveSuspendTimeout == null ? -1 : moveSuspendTimeout;
    }

    public long getLightSensorSamplingInterval() {
        return lightSensorSamplingInterval == null ? -1 : lightSensorSamplingInterval;
    }

    public int getLightSensorHysteresis() {
        return lightSensorHysteresis == null ? -1 : lightSensorHysteresis;
    }

    public int getLightSensorThreshold() {
        return lightSensorThreshold == null ? -1 : lightSensorThreshold;
    }

    public static class Builder {

        private final PowerSaving powerSaving = new PowerSaving();

        public Builder features(List<PowerSavingFeature> features) {
            powerSaving.features = features == null ? null : new ArrayList<>(features);
            return this;
        }

        public Builder moveSuspendTimeout(long moveSuspendTimeout) {
            powerSaving.moveSuspendTimeout = moveSuspendTimeout;
            return this;
        }

        public Builder lightSensorSamplingInterval(long lightSensorSamplingInterval) {
            powerSaving.lightSensorSamplingInterval = lightSensorSamplingInterval;
            return this;
        }

        public Builder lightSensorHysteresis(int lightSensorHysteresis) {
            powerSaving.lightSensorHysteresis = lightSensorHysteresis;
            return this;
        }

        public Builder lightSensorThreshold(int lightSensorThreshold) {
            powerSaving.lightSensorThreshold = lightSensorThreshold;
            return this;
        }

        public PowerSaving build() {
            PowerSaving result = new PowerSaving();
            result.features = powerSaving.features;
            result.moveSuspendTimeout = powerSaving.moveSuspendTimeout;
            result.lightSensorSamplingInterval = powerSaving.lightSensorSamplingInterval;
            result.lightSensorHysteresis = powerSaving.lightSensorHysteresis;
            result.lightSensorThreshold = powerSaving.lightSensorThreshold;
            return result;
        }
    }
}
