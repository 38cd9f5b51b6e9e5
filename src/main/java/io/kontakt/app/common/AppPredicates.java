/*
 * Builds filters over scanned devices: by minimum RSSI, by exact device profile, or by a text
 * query. Each public factory wraps its argument in a small private Predicate whose apply answers
 * for one ScannedDevice.
 */
package io.kontakt.app.common;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.internal.util.Predicate;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import io.kontakt.app.common.model.ScannedDevice;

import java.util.List;
import java.util.Locale;

public final class AppPredicates {

    public static Predicate<ScannedDevice> profilePredicate(final DeviceProfile profile) {
        return new ProfileSpecificPredicate(profile);
    }

    public static Predicate<ScannedDevice> matchStringPredicate(final String matchString, final SparseArray<List<String>> aliasesByHash) {
        return new MatchStringPredicate(matchString, aliasesByHash);
    }

    public static Predicate<ScannedDevice> rssiPredicate(final int rssi) {
        return new RssiPredicate(rssi);
    }

    private static class RssiPredicate implements Predicate<ScannedDevice> {
        private final int minRssi;

        public RssiPredicate(final int minRssi) {
            this.minRssi = minRssi;
        }

        @Override
        public boolean apply(final ScannedDevice scannedDevice) {
            // The bound is inclusive: with a minimum of -80, a device at -80 passes and one at -81
            // does not.
            return scannedDevice.getRssi() >= minRssi;
        }
    }

    private static class ProfileSpecificPredicate implements Predicate<ScannedDevice> {
        private final DeviceProfile profile;

        private ProfileSpecificPredicate(DeviceProfile profile) {
            this.profile = profile;
        }

        @Override
        public boolean apply(ScannedDevice scannedDevice) {
            // Compared with ==, so the device's profile must be the very same object as the one
            // given.
            return scannedDevice.getProfile() == profile;
        }
    }

    private static class MatchStringPredicate implements Predicate<ScannedDevice> {

        private SparseArray<List<String>> aliasesByHash;
        private final String query;

        private MatchStringPredicate(String query, SparseArray<List<String>> aliasesByHash) {
            // The query is lower-cased once here with the default locale and must not be null;
            // apply lower-cases the name, unique id and aliases with the same locale before each
            // contains check.
            this.query = query.toLowerCase(Locale.getDefault());
            this.aliasesByHash = aliasesByHash;
        }

        @Override
        public boolean apply(ScannedDevice scannedDevice) {
            final String uniqueId = scannedDevice.getUniqueId();
            final String name = scannedDevice.getName();
            boolean matches;

            // An empty query matches everything, while a device with neither name nor unique id
            // matches no non-empty query.
            if (TextUtils.isEmpty(query)) {
                matches = true;
            } else if (TextUtils.isEmpty(name) && TextUtils.isEmpty(uniqueId)) {
                matches = false;
            } else {
                final Locale locale = Locale.getDefault();

                // When only one of name and unique id is present, only that one is searched and
                // aliases are not consulted.
                if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(uniqueId)) {
                    matches = name.toLowerCase(locale).contains(query);
                } else if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(uniqueId)) {
                    matches = uniqueId.toLowerCase(locale).contains(query);
                } else {
                    boolean aliasesMatched = false;
                    if (!TextUtils.isEmpty(uniqueId)) {
                        // Aliases are looked up by the unique id's hash; a null map or a missing
                        // entry simply means there is no alias match.
                        if (aliasesByHash != null && aliasesByHash.get(uniqueId.hashCode()) != null) {
                            for (String alias : aliasesByHash.get(uniqueId.hashCode())) {
                                // Aliases are lower-cased before comparison, like the name
                                // and the unique id.
                                aliasesMatched = alias.toLowerCase(locale).contains(query);
                                if (aliasesMatched) {
                                    break;
                                }
                            }
                        }
                    }

                    // For example, query "ab" with name "Lab" and id "X1" matches through the name
                    // even when no alias contains it.
                    matches = name.toLowerCase(locale).contains(query) ||
                            uniqueId.toLowerCase(locale).contains(query) ||
                            aliasesMatched;
                }
            }
            return matches;
        }
    }
}
