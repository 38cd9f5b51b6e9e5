// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.util;

import java.util.Collection;

public final class StringUtils {

    private StringUtils() {
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder result = new StringBuilder();
        String delimiter = "";
        for (Object item : items) {
            result.append(delimiter).append(item);
            delimiter = separator;
        }
        return result.toString();
    }
}
