/*
 * Persists app settings under fixed keys in the "app_settings" store that the base controller
 * opens. Scan, filter and log settings are stored as JSON strings through the injected Gson. Their
 * getters build, save and return a default when nothing deserializes, so the first read seeds the
 * store. The force-scan and brightness getters return defaults without writing.
 */
package io.kontakt.app.settings;

import android.content.Context;

import com.google.gson.Gson;

import io.kontakt.app.common.controller.AbstractController;

public class ApplicationSettingsImpl extends AbstractController implements ApplicationSettings {

    private static final String FILE_NAME = "app_settings";

    private static final String PREFERENCE_FORCE_SCAN = "force_scan";

    private static final String SCAN_SETTINGS_KEY = "scan_settings";

    private static final String GATEWAY_WORK_MODE_KEY = "gateway_work_mode";

    private static final String GATEWAY_DESC_SHOWN_KEY = "gateway_desc_shown";

    private static final String LOW_PASS_FILTER_KEY = "low_pass_filter";

    /**
     * The stored key is "low_settings"; renaming it would leave previously saved log settings
     * unread.
     */
    private static final String LOG_SETTING_KEY = "low_settings";

    private static final String SCREEN_BRIGHTNESS_KEY = "screen_brightness";

    private Gson gson;

    public ApplicationSettingsImpl(Context context, Gson gson) {
        // The application context avoids keeping a shorter-lived context alive through this
        // object.
        super(FILE_NAME, context.getApplicationContext());
        this.gson = gson;
    }

    @Override
    public void setForceScanEnabled(boolean forceScan) {
        getPreferenceEditor().putBoolean(PREFERENCE_FORCE_SCAN, forceScan);
    }

    @Override
    public boolean isForceScanEnabled() {
        // Defaults to true when the flag was never saved.
        return getPreferenceEditor().getBoolean(PREFERENCE_FORCE_SCAN, true);
    }

    @Override
    public void saveScanSettings(ScanSettings scanSettings) {
        String settingString = gson.toJson(scanSettings);
        getPreferenceEditor().putString(SCAN_SETTINGS_KEY, settingString);
    }

    @Override
    public ScanSettings getScanSettings() {
        String scanString = getPreferenceEditor().getString(SCAN_SETTINGS_KEY);
        // fromJson gives null for a null or empty string, which triggers the default below;
        // malformed JSON throws JsonSyntaxException instead.
        ScanSettings scanSettings = gson.fromJson(scanString, ScanSettings.class);
        if (scanSettings == null) {
            scanSettings = new ScanSettings();
            saveScanSettings(scanSettings);
        }
        return scanSettings;
    }

    @Override
    public BulkSettings getLowPassFilterConfig() {
        String ranString = getPreferenceEditor().getString(LOW_PASS_FILTER_KEY);
        BulkSettings bulkSettings = gson.fromJson(ranString, BulkSettings.class);
        if (bulkSettings == null) {
            // Same fallback as scan settings; the default threshold is -70.
            bulkSettings = BulkSettings.defaultFilter();
            saveLowPassFilterConfig(bulkSettings);
        }
        return bulkSettings;
    }

    @Override
    public void saveLowPassFilterConfig(BulkSettings lan) {
        String ranString = gson.toJson(lan);
        getPreferenceEditor().putString(LOW_PASS_FILTER_KEY, ranString);
    }

    @Override
    public LogSettings getLogSettings() {
        String logSettingsPref = getPreferenceEditor().getString(LOG_SETTING_KEY);
        LogSettings logSettings = gson.fromJson(logSettingsPref, LogSettings.class);
        if (logSettings == null) {
            // Default: newest first, showing INFO, WARNING and ERROR.
            logSettings = LogSettings.defaultLogSettings();
            saveLogSettings(logSettings);
        }
        return logSettings;
    }

    @Override
    public void saveLogSettings(LogSettings logSettings) {
        String logSettingsPref = gson.toJson(logSettings);
        getPreferenceEditor().putString(LOG_SETTING_KEY, logSettingsPref);
    }

    @Override
    public int getScreenBrightness() {
        // Returns 255 when no brightness was saved; saveScreenBrightness stores its value
        // unchecked.
        return getPreferenceEditor().getInt(SCREEN_BRIGHTNESS_KEY, 255);
    }

    @Override
    public void saveScreenBrightness(int progress) {
        getPreferenceEditor().putInt(SCREEN_BRIGHTNESS_KEY, progress);
    }


}
