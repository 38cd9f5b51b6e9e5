/*
 * Sync targets; null or empty names parse as ALL, and unknown names make valueOf throw
 * IllegalArgumentException.
 */
package io.kontakt.app.sync.manager.resource;

import android.text.TextUtils;

public enum Resource {
    ALL, CONFIG, FIRMWARE, CHANGES;

    public static Resource fromString(String value) {
        return TextUtils.isEmpty(value) ? ALL : Resource.valueOf(value);
    }
}
