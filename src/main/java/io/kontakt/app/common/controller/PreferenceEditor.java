package io.kontakt.app.common.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over one private SharedPreferences file; writes are applied at once in memory and
 * saved to disk in the background.
 */
public class PreferenceEditor {

    private final SharedPreferences preferences;

    private PreferenceEditor(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * MODE_PRIVATE keeps the file to this app; the same name always opens the same file.
     */
    public static PreferenceEditor create(String name, Context context) {
        return new PreferenceEditor(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * A null value removes the key, as Editor.putString does.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * A key stored with another type makes the read throw ClassCastException.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns false when nothing is stored under the key.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every key of this file only; files under other names are untouched.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
