/*
 * Holds one device's readings and turns each of them into a display string with its unit, or into
 * an absent optional when there is nothing meaningful to show. Instances are made only through the
 * nested Builder. The Builder takes the model up front and collects the raw integers and the
 * acceleration through chained setters. The private constructor copies them into final fields.
 * Unset Builder fields keep Java defaults (0 or null), and many getters treat 0 as absent. The
 * model decides whether the humidity and gateway-only getters return anything at all.
 */
package io.kontakt.app.preview.readings.model;

import com.kontakt.sdk.android.ble.spec.Acceleration;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.util.SDKOptional;

import io.kontakt.app.common.utils.TimeUtils;
import io.kontakt.app.preview.readings.acceleration.AccelerationDataResolver;
import io.kontakt.app.preview.readings.acceleration.DevicePosition;

/**
 * Immutable once built, since every field is final and there are no setters on this class.
 */
public class TelemetryReadings {

    private final String uniqueId;
    /**
     * Compared against SMART_BEACON_3H and GATEWAY by the getters, so a null model makes all
     * model-gated getters return absent.
     */
    private final Model model;
    private final int rssi;
    private final int batteryPower;
    private final Acceleration acceleration;
    private final int sensitivity;
    /**
     * Kept as a raw int and only formatted on demand by TimeUtils in getTimestamp.
     */
    private final int timestamp;
    private final int temperature;
    private final int lightSensor;
    private final int humidity;
    private final int lastDoubleTap;
    private final int lastThreshold;
    private final int lastSingleClick;
    private final int singleClickCount;
    private final int uptime;
    private final int systemLoad;
    private final int bleScans;
    private final int wifiScans;
    private final int bleDevices;
    private final int bleChannel;

    /**
     * Field-by-field copy from the builder; reusing the builder afterwards does not change this
     * instance's primitive values.
     */
    private TelemetryReadings(Builder builder) {
        this.uniqueId = builder.uniqueId;
        this.model = builder.model;
        this.rssi = builder.rssi;
        this.batteryPower = builder.batteryPower;
        this.acceleration = builder.acceleration;
        this.sensitivity = builder.sensitivity;
        this.timestamp = builder.timestamp;
        this.temperature = builder.temperature;
        this.lightSensor = builder.lightSensor;
        this.humidity = builder.humidity;
        this.lastDoubleTap = builder.lastDoubleTap;
        this.lastThreshold = builder.lastThreshold;
        this.lastSingleClick = builder.lastSingleClick;
        this.singleClickCount = builder.singleClickCount;
        this.uptime = builder.uptime;
        this.systemLoad = builder.systemLoad;
        this.bleScans = builder.bleScans;
        this.wifiScans = builder.wifiScans;
        this.bleDevices = builder.bleDevices;
        this.bleChannel = builder.bleChannel;
    }

    public SDKOptional<String> getUniqueId() {
        // Only null is treated as missing; any other string, including an empty one, is returned
        // as present.
        return uniqueId == null ? SDKOptional.<String>absent() : SDKOptional.of(uniqueId);
    }

    public SDKOptional<String> getRssi() {
        // Always present, with no sentinel check, so a builder that never set rssi yields "0 dBm";
        // a value of -70 gives "-70 dBm".
        return SDKOptional.of(rssi + " dBm");
    }

    public SDKOptional<String> getBatteryPower() {
        // The value 255 is reported as USB power instead of a percentage; any other value, for
        // example 80, becomes "80 %", and an unset value gives "0 %".
        if (batteryPower == 255) {
            return SDKOptional.of("USB powered");
        }
        return SDKOptional.of(batteryPower + " %");
    }

    /**
     * Get device position basing on {@link Acceleration} values.
     *
     * @return position of the device
     */
    public SDKOptional<String> getDevicePosition() {
        // Null when the builder never received acceleration, which is the case for readings built
        // without telemetry.
        if (acceleration == null) {
            return SDKOptional.absent();
        }

        // The resolver may yield null, which is mapped to absent; otherwise the enum constant's
        // name is shown as is.
        DevicePosition position = AccelerationDataResolver.toDevicePosition(acceleration);
        return position == null ? SDKOptional.<String>absent() : SDKOptional.of(position.name());
    }

    /**
     * Get acceleration sensitivity value.
     *
     * @return sensitivity value in mG
     */
    public SDKOptional<String> getSensitivity() {
        // Zero, including the unset default, means absent; a value of 16 becomes "16 mg".
        if (sensitivity == 0) {
            return SDKOptional.absent();
        }

        return SDKOptional.of(sensitivity + " mg");
    }

    /**
     * Get device timestamp.
     *
     * @return formatted timestamp
     */
    public SDKOptional<String> getTimestamp() {
        // Zero, including the unset default, means absent; any other value is rendered by
        // TimeUtils.formatTimestamp.
        if (timestamp == 0) {
            return SDKOptional.absent();
        }

        return SDKOptional.of(TimeUtils.formatTimestamp(timestamp));
    }

    /**
     * Get temperature value.
     *
     * @return temperature value in Celsius
     */
    public SDKOptional<String> getTemperature() {
        // Zero doubles as the unset default, so a genuine reading of exactly 0 degrees is also
        // reported as absent.
        if (temperature == 0) {
            return SDKOptional.absent();
        }

        return SDKOptional.of(temperature + " °C");
    }

    /**
     * Get light sensor value.
     *
     * @return sensor value in percentage
     */
    public SDKOptional<String> getLightSensor() {
        // Both 0 and 255 are treated as no reading; a value of 40 becomes "40 %".
        if (lightSensor == 0 || lightSensor == 255) {
            return SDKOptional.absent();
        }

        return SDKOptional.of(lightSensor + " %");
    }

    /**
     * Get humidity sensor value.
     *
     * @return sensor value in percents
     */
    public SDKOptional<String> getHumidity() {
        // Gated only on the model, with no value check, so a SMART_BEACON_3H with unset humidity
        // shows "0 %", while every other model is absent whatever the value.
        if (model != Model.SMART_BEACON_3H) {
            return SDKOptional.absent();
        }

        return SDKOptional.of(humidity + " %");
    }

    /**
     * Get timestamp of the last double tap.
     *
     * @return timestamp in seconds
     */
    public SDKOptional<String> getLastDoubleTap() {
        // Both 65535 and 0 mean absent; a value of 120 becomes "120 s". The same rule is repeated
        // for the threshold and single click getters.
        if (lastDoubleTap == 65535 || lastDoubleTap == 0) {
            return SDKOptional.absent();
        }

        return SDKOptional.of(lastDoubleTap + " s");
    }

    /**
     * Get timestamp of last threshold event.
     *
     * @return timestamp in seconds
     */
    public SDKOptional<String> getLastThreshold() {
        if (lastThreshold == 65535 || lastThreshold == 0) {
            return SDKOptional.absent();
        }

        return SDKOptional.of(lastThreshold + " s");
    }

    /**
     * Get timestamp of last button single click event.
     *
     * @return timestamp in second
     */
    public SDKOptional<String> getLastSingleClick() {
        if (lastSingleClick == 65535 || lastSingleClick == 0) {
            return SDKOptional.absent();
        }

        return SDKOptional.of(lastSingleClick + " s");
    }

    /**
     * Get number of single click events.
     *
     * @return number of single click events.
     */
    public SDKOptional<String> getSingleClickCount() {
        // The count is shown only when the last single click time is itself valid, so a count is
        // hidden whenever that time is 0 or 65535; when the time is valid, a count of 0 still
        // shows "0".
        if (!getLastSingleClick().isPresent()) {
            return SDKOptional.absent();
        }

        // Empty-string concatenation turns the int into its decimal text with no unit.
        return SDKOptional.of("" + singleClickCount);
    }

    /**
     * Get uptime value.<br>
     * <br>
     * Read uptime of the gateway
     *
     * @return uptime in hours
     */
    public SDKOptional<String> getUptime() {
        // Gateway-only, with no value check, so a gateway reading built without telemetry shows "0
        // h".
        if (model != Model.GATEWAY) {
            return SDKOptional.absent();
        }

        return SDKOptional.of(uptime + " h");
    }

    /**
     * Get system load parameter.
     *
     * @return system load in percentage
     */
    public SDKOptional<String> getSystemLoad() {
        // Zero means absent regardless of model; a value of 35 becomes "35 %".
        if (systemLoad == 0) {
            return SDKOptional.absent();
        }

        return SDKOptional.of(systemLoad + " %");
    }

    /**
     * Get BLE scans count
     *
     * @return number of BLE scans
     */
    public SDKOptional<String> getBleScans() {
        // The BLE scan, WiFi scan, BLE device and BLE channel getters all return the bare number
        // for GATEWAY and absent for every other model.
        if (model != Model.GATEWAY) {
            return SDKOptional.absent();
        }

        return SDKOptional.of("" + bleScans);
    }

    /**
     * Get WiFi scans count
     *
     * @return number of WiFi scans
     */
    public SDKOptional<String> getWifiScans() {
        if (model != Model.GATEWAY) {
            return SDKOptional.absent();
        }

        return SDKOptional.of("" + wifiScans);
    }

    /**
     * Get BLE devices count
     *
     * @return number of BLE devices
     */
    public SDKOptional<String> getBleDevices() {
        if (model != Model.GATEWAY) {
            return SDKOptional.absent();
        }

        return SDKOptional.of("" + bleDevices);
    }

    /**
     * Get currently set BLE channel.
     *
     * @return BLE channel number
     */
    public SDKOptional<String> getBleChannel() {
        if (model != Model.GATEWAY) {
            return SDKOptional.absent();
        }

        return SDKOptional.of("" + bleChannel);
    }

    /**
     * Collects values through chained setters, each returning this. Only the model is fixed at
     * construction, and every field left unset stays 0 or null.
     */
    public static class Builder {

        private final Model model;
        private String uniqueId;
        private int rssi;
        private int batteryPower;
        private Acceleration acceleration;
        private int sensitivity;
        private int timestamp;
        private int temperature;
        private int lightSensor;
        private int humidity;
        private int lastDoubleTap;
        private int lastThreshold;
        private int lastSingleClick;
        private int singleClickCount;
        private int uptime;
        private int systemLoad;
        private int bleScans;
        private int wifiScans;
        private int bleDevices;
        private int bleChannel;

        /**
         * The model cannot be changed later, because the gated getters depend on it.
         */
        public Builder(Model model) {
            this.model = model;
        }

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder setBatteryPower(int batteryPower) {
            this.batteryPower = batteryPower;
            return this;
        }

        public Builder setAcceleration(Acceleration acceleration) {
            this.acceleration = acceleration;
            return this;
        }

        public Builder setSensitivity(int sensitivity) {
            this.sensitivity = sensitivity;
            return this;
        }

        public Builder setTimestamp(int timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setTemperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public Builder setLightSensor(int lightSensor) {
            this.lightSensor = lightSensor;
            return this;
        }

        public Builder setHumidity(int humidity) {
            this.humidity = humidity;
            return this;
        }

        public Builder setLastDoubleTap(int lastDoubleTap) {
            this.lastDoubleTap = lastDoubleTap;
            return this;
        }

        public Builder setLastThreshold(int lastThreshold) {
            this.lastThreshold = lastThreshold;
            return this;
        }

        public Builder setLastSingleClick(int lastSingleClick) {
            this.lastSingleClick = lastSingleClick;
            return this;
        }

        public Builder setSingleClickCount(int singleClickCount) {
            this.singleClickCount = singleClickCount;
            return this;
        }

        public Builder setUptime(int uptime) {
            this.uptime = uptime;
            return this;
        }

        public Builder setSystemLoad(int systemLoad) {
            this.systemLoad = systemLoad;
            return this;
        }

        public Builder setBleScans(int bleScans) {
            this.bleScans = bleScans;
            return this;
        }

        public Builder setWifiScans(int wifiScans) {
            this.wifiScans = wifiScans;
            return this;
        }

        public Builder setBleDevices(int bleDevices) {
            this.bleDevices = bleDevices;
            return this;
        }

        public Builder setBleChannel(int bleChannel) {
            this.bleChannel = bleChannel;
            return this;
        }

        /**
         * Each call creates a new independent instance from the builder's current values, so one
         * builder can produce several readings.
         */
        public TelemetryReadings build() {
            return new TelemetryReadings(this);
        }
    }

}
