// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

/**
 * A dotted numeric version such as "4.1" or "1.20"; parts compare as numbers.
 */
public class FirmwareVersion {

    private final int[] parts;
    private final String text;

    public FirmwareVersion(String version) {
        SDKPreconditions.checkNotNullOrEmpty(version, "Firmware version cannot be null or empty");
        String[] split = version.trim().split("\\.");
        parts = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            parts[i] = Integer.parseInt(split[i]);
        }
        text = version.trim();
    }

    public boolean isGreaterOrEqualTo(FirmwareVersion other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return mine > theirs;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return text;
    }
}
