/*
 * Holds one RSSI low-pass filter threshold, stored as JSON by the settings class; the default is
 * -70, and package constants give -50 and -80 as bounds.
 */
package io.kontakt.app.settings;

public class BulkSettings {

    static final int MIN_RSSI_LOW_PASS_FILTER = -50;

    private static final int DEFAULT_RSSI_LOW_PASS_FILTER = -70;

    static final int MAX_RSSI_LOW_PASS_FILTER = -80;

    private int currentLowPassFilter;


    static BulkSettings defaultFilter() {
        return new BulkSettings(DEFAULT_RSSI_LOW_PASS_FILTER);
    }

    public BulkSettings(int currentLowPassFilter) {
        this.currentLowPassFilter = currentLowPassFilter;
    }

    public int getCurrentLowPassFilter() {
        return currentLowPassFilter;
    }
}
