// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.spec;

import com.kontakt.sdk.android.common.model.JsonModel;

/**
 * The telemetry a device sends in its secure profile frames.
 */
public class KontaktTelemetry extends JsonModel {

    public static final Creator<KontaktTelemetry> CREATOR = creator(KontaktTelemetry.class);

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

    public Acceleration getAcceleration() {
        return acceleration;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getLightSensor() {
        return lightSensor;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getLastDoubleTap() {
        return lastDoubleTap;
    }

    public int getLastThreshold() {
        return lastThreshold;
    }

    public int getLastSingleClick() {
        return lastSingleClick;
    }

    public int getSingleClickCount() {
        return singleClickCount;
    }

    public int getUptime() {
        return uptime;
    }

    public int getSystemLoad() {
        return systemLoad;
    }

    public int getBleScans() {
        return bleScans;
    }

    public int getWifiScans() {
        return wifiScans;
    }

    public int getBleDevices() {
        return bleDevices;
    }

    public int getBleChannel() {
        return bleChannel;
    }
}
