/*
 * Read and write pairs for persisted app preferences: force-scan flag, scan settings, RSSI
 * low-pass filter, log viewer options and screen brightness, plus clearing metadata.
 */
package io.kontakt.app.settings;

public interface ApplicationSettings {

    void setForceScanEnabled(boolean forceScan);

    boolean isForceScanEnabled();

    void saveScanSettings(ScanSettings scanSettings);

    void clearMetaData();

    ScanSettings getScanSettings();

    BulkSettings getLowPassFilterConfig();

    void saveLowPassFilterConfig(BulkSettings lan);

    LogSettings getLogSettings();

    void saveLogSettings(LogSettings logSettings);

    int getScreenBrightness();

    void saveScreenBrightness(int progress);

}
