/*
 * Holds the device list's scan filters: enabled beacon profiles, scan range, sort order, RSSI
 * threshold and match string. The defaults are three profiles, ALL, RSSI_ASC, -127 and an empty
 * string. Setters guard their arguments through SDKPreconditions before storing. equals and
 * hashCode cover all five fields, treating profiles as a set. The parcel form is a Bundle with one
 * flag per known profile and int codes for the enums, and CREATOR rebuilds an instance from it, so
 * only those three profiles survive a round trip.
 */
package io.kontakt.app.settings;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.util.HashCodeBuilder;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ScanSettings implements Parcelable {

    private static final String MATCH_STRING = "match_string";

    private static final String PARCELABLE_SCAN_EDDYSTONE = "parcel_scan_eddystone";

    private static final String PARCELABLE_SCAN_IBEACON = "parcel_scan_ibeacon";

    private static final String PARCELABLE_SCAN_KONTAKT = "parcel_scan_kontakt";

    private static final String PARCELABLE_SCAN_RANGE = "parcel_scan_range";

    private static final String PARCELABLE_SORT_ORDER = "parcel_sort_order";

    private static final String PARCELABLE_RSSI = "rssi_value";

    /**
     * MIN holds -10 and MAX -127, so accepted values run from -127 up to -10 inclusive; the field
     * starts at -127.
     */
    private static final int RSSI_MIN_VALUE = -10;

    private static final int RSSI_MAX_VALUE = -127;

    /**
     * A HashSet, so adding an already enabled profile changes nothing.
     */
    private Set<DeviceProfile> deviceProfiles = new HashSet<>(Arrays.asList(DeviceProfile.EDDYSTONE, DeviceProfile.IBEACON, DeviceProfile.KONTAKT_SECURE));

    private ScanRange scanRange = ScanRange.ALL;

    private SortOrder sortOrder = SortOrder.RSSI_ASC;

    private String matchString = "";

    private int rssi = RSSI_MAX_VALUE;

    public void setRssi(int rssi) {
        // For example -60 passes, while -5 and -128 fail the check.
        SDKPreconditions.checkArgument(rssi >= RSSI_MAX_VALUE && rssi <= RSSI_MIN_VALUE, "RSSI filter value must be between " + ScanSettings.RSSI_MAX_VALUE + " and " + ScanSettings.RSSI_MIN_VALUE);
        this.rssi = rssi;
    }

    public void setScanRange(ScanRange scanRange) {
        SDKPreconditions.checkNotNull(scanRange);
        this.scanRange = scanRange;
    }

    public void setSortOrder(SortOrder sortOrder) {
        SDKPreconditions.checkNotNull(sortOrder);
        this.sortOrder = sortOrder;
    }

    public void addDeviceProfile(DeviceProfile deviceProfile) {
        SDKPreconditions.checkNotNull(deviceProfile);
        this.deviceProfiles.add(deviceProfile);
    }

    @SuppressWarnings("unused")
    public void removeDeviceProfile(DeviceProfile deviceProfile) {
        SDKPreconditions.checkNotNull(deviceProfile);
        this.deviceProfiles.remove(deviceProfile);
    }

    /**
     * Stored without a null check; equals calls matchString.equals, so a null here throws
     * NullPointerException when this instance is compared.
     */
    public void setMatchString(String query) {
        matchString = query;
    }

    @SuppressWarnings("unused")
    public Collection<DeviceProfile> getDeviceProfiles() {
        // A read-only view, not a copy, so later add or remove calls show through it.
        return Collections.unmodifiableCollection(deviceProfiles);
    }

    public boolean isProfileEnabled(DeviceProfile deviceProfile) {
        SDKPreconditions.checkNotNull(deviceProfile);
        return deviceProfiles.contains(deviceProfile);
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public ScanRange getScanRange() {
        return scanRange;
    }

    public String getMatchString() {
        return matchString;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public boolean equals(Object objects) {
        boolean result = false;

        if (objects == this) {
            result = true;
        } else if (objects != null && objects instanceof ScanSettings) {
            ScanSettings settings = (ScanSettings) objects;
            result = this.deviceProfiles.size() == settings.deviceProfiles.size() &&
                    this.deviceProfiles.containsAll(settings.deviceProfiles) &&
                    this.sortOrder == settings.sortOrder &&
                    this.scanRange == settings.scanRange &&
                    this.rssi == settings.rssi &&
                    this.matchString.equals(settings.matchString);
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the profile count and the membership of the three known profiles rather than the
        // set itself; equal sets agree on both, so equal objects still hash alike.
        return HashCodeBuilder.init()
                .append(deviceProfiles.size())
                .append(deviceProfiles.contains(DeviceProfile.IBEACON))
                .append(deviceProfiles.contains(DeviceProfile.EDDYSTONE))
                .append(deviceProfiles.contains(DeviceProfile.KONTAKT_SECURE))
                .append(sortOrder)
                .append(scanRange)
                .append(rssi)
                .append(matchString)
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only membership of EDDYSTONE, IBEACON and KONTAKT_SECURE is written, so any other
        // profile is lost in the parcel.
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARCELABLE_SCAN_EDDYSTONE, deviceProfiles.contains(DeviceProfile.EDDYSTONE));
        bundle.putBoolean(PARCELABLE_SCAN_IBEACON, deviceProfiles.contains(DeviceProfile.IBEACON));
        bundle.putBoolean(PARCELABLE_SCAN_KONTAKT, deviceProfiles.contains(DeviceProfile.KONTAKT_SECURE));
        // Writes each enum's explicit code, not its ordinal; CREATOR turns it back with
        // valueOf(int).
        bundle.putInt(PARCELABLE_SORT_ORDER, sortOrder.getValue());
        bundle.putInt(PARCELABLE_SCAN_RANGE, scanRange.getValue());
        bundle.putInt(PARCELABLE_RSSI, rssi);
        bundle.putString(MATCH_STRING, matchString);
        parcel.writeBundle(bundle);
    }

    public enum SortOrder {

        NAME_ASC(0),

        NAME_DESC(1),

        DISABLED(2),

        BATTERY_ASC(3),

        BATTERY_DESC(4),

        RSSI_ASC(5),

        RSSI_DESC(6),

        PENDING_CONFIG_ASC(7);

        final int value;

        SortOrder(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear lookup by code alongside the generated valueOf(String); an unknown code such as 8
         * throws IllegalArgumentException.
         */
        public static SortOrder valueOf(int enumValue) {
            for (SortOrder sortOrder : SortOrder.values()) {
                if (sortOrder.getValue() == enumValue) {
                    return sortOrder;
                }
            }
            throw new IllegalArgumentException("Unsupported Sort order: " + enumValue);
        }
    }

    public enum ScanRange {

        ALL(0),

        MINE(1);

        final int value;

        ScanRange(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same lookup for ranges: 0 is ALL, 1 is MINE, anything else throws.
         */
        public static ScanRange valueOf(int enumValue) {
            for (ScanRange scanRange : ScanRange.values()) {
                if (scanRange.getValue() == enumValue) {
                    return scanRange;
                }
            }
            throw new IllegalArgumentException("Unsupported Scan range: " + enumValue);
        }
    }

    public static final Creator<ScanSettings> CREATOR = new Creator<ScanSettings>() {

        @Override
        public ScanSettings createFromParcel(Parcel parcel) {
            Bundle bundle = parcel.readBundle();
            // Starts from a fresh instance whose defaults are then overwritten field by field.
            ScanSettings scanSettings = new ScanSettings();
            // Profiles are restored from the parcel only, not from the defaults
            scanSettings.deviceProfiles.clear();
            // Bundle.getInt returns 0 for a missing key, so an absent range reads as ALL and an
            // absent sort order as NAME_ASC, not the field default RSSI_ASC.
            scanSettings.scanRange = ScanSettings.ScanRange.valueOf(bundle.getInt(PARCELABLE_SCAN_RANGE));
            scanSettings.sortOrder = ScanSettings.SortOrder.valueOf(bundle.getInt(PARCELABLE_SORT_ORDER));
            // Fields are set directly, so this value skips the range check in setRssi; it falls
            // back to -127 only when the key is absent.
            scanSettings.rssi = bundle.getInt(PARCELABLE_RSSI, ScanSettings.RSSI_MAX_VALUE);
            scanSettings.matchString = bundle.getString(MATCH_STRING, "");
            // Absent flags read as false, leaving that profile disabled.
            if (bundle.getBoolean(PARCELABLE_SCAN_EDDYSTONE, false)) {
                scanSettings.deviceProfiles.add(DeviceProfile.EDDYSTONE);
            }
            if (bundle.getBoolean(PARCELABLE_SCAN_IBEACON, false)) {
                scanSettings.deviceProfiles.add(DeviceProfile.IBEACON);
            }
            if (bundle.getBoolean(PARCELABLE_SCAN_KONTAKT, false)) {
                scanSettings.deviceProfiles.add(DeviceProfile.KONTAKT_SECURE);
            }
            return scanSettings;
        }

        @Override
        public ScanSettings[] newArray(int size) {
            return new ScanSettings[size];
        }
    };

}
