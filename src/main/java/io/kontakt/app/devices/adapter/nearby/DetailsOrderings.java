/*
 * Supplies Comparator instances that sort scanned devices by name, battery power, signal strength
 * or sync state. Fixed orders are shared static comparators that forSortOrder picks from a
 * ScanSettings.SortOrder. RSSI and sync orders are built on each call around lookup tables the
 * caller supplies. sortBySyncStatus sorts a list in place. A null or unmatched order gets a
 * comparator that calls every pair equal, and since Collections.sort is stable, the list keeps its
 * current order.
 */
package io.kontakt.app.devices.adapter.nearby;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import io.kontakt.app.common.guava_extracted.Booleans;
import io.kontakt.app.common.guava_extracted.ComparisonChain;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.settings.ScanSettings;

import java.text.Collator;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Provides orderings for a variety of details from the scan record.
 */
public final class DetailsOrderings {

    /**
     * Sorts names A to Z with the locale collator. A device with a null name sorts after every
     * named one, and two null names compare equal, so the comparator stays consistent.
     */
    private static final Comparator<ScannedDevice> nameAscending = new Comparator<ScannedDevice>() {
        @Override
        public int compare(ScannedDevice lhs, ScannedDevice rhs) {
            //null names go to bottom
            if (lhs.getName() == null)
                return rhs.getName() == null ? 0 : 1;
            if (rhs.getName() == null)
                return -1;

            return ComparisonChain
                    .start()
                    .compare(lhs.getName(), rhs.getName(), collator())
                    .result();
        }
    };

    /**
     * Only the collator comparison is reversed by swapping its arguments; the null checks are
     * unchanged. Example: names "b", null, "a" sort to "b", "a", null, so unnamed devices still
     * come last.
     */
    private static final Comparator<ScannedDevice> nameDescending = new Comparator<ScannedDevice>() {
        @Override
        public int compare(ScannedDevice lhs, ScannedDevice rhs) {
            if (lhs.getName() == null)
                return rhs.getName() == null ? 0 : 1;
            if (rhs.getName() == null)
                return -1;

            return ComparisonChain
                    .start()
                    .compare(rhs.getName(), lhs.getName(), collator())
                    .result();
        }
    };

    /**
     * Orders by getBatteryPower, with the lowest value first.
     */
    private static final Comparator<ScannedDevice> batteryAscending = new Comparator<ScannedDevice>() {
        @Override
        public int compare(ScannedDevice lhs, ScannedDevice rhs) {
            return ComparisonChain
                    .start()
                    .compare(lhs.getBatteryPower(), rhs.getBatteryPower())
                    .result();
        }
    };

    /**
     * Same comparison with the arguments swapped, so the highest battery power comes first.
     */
    private static final Comparator<ScannedDevice> batteryDescending = new Comparator<ScannedDevice>() {
        @Override
        public int compare(ScannedDevice lhs, ScannedDevice rhs) {
            return ComparisonChain
                    .start()
                    .compare(rhs.getBatteryPower(), lhs.getBatteryPower())
                    .result();
        }
    };

    /**
     * Treats all devices as equal; with the stable Collections.sort this keeps the existing order.
     */
    private static final Comparator<ScannedDevice> unordered = new Comparator<ScannedDevice>() {
        @Override
        public int compare(ScannedDevice lhs, ScannedDevice rhs) {
            return 0;
        }
    };

    /**
     * Orders by signal strength, looked up in rssiByHash under each device's hashCode. A device's
     * value is found only while its hashCode matches the key the caller stored; the ascending flag
     * only swaps which device's value goes first into the comparison.
     */
    private static class RssiOrdering implements Comparator<ScannedDevice> {
        private boolean ascending;
        /**
         * Kept by reference, not copied, so entries the caller adds later are seen by later
         * comparisons.
         */
        private SparseArray<Integer> rssiByHash;

        public RssiOrdering(boolean ascending, SparseArray<Integer> rssiByHash) {
            this.ascending = ascending;
            this.rssiByHash = rssiByHash;
        }

        public int compare(ScannedDevice a, ScannedDevice b) {
            return this.ascending
                    ? ComparisonChain.start().compare(this.rssiByHash.get(b.hashCode()), this.rssiByHash.get(a.hashCode())).result()
                    : ComparisonChain.start().compare(this.rssiByHash.get(a.hashCode()), this.rssiByHash.get(b.hashCode())).result();
        }
    }

    /**
     * Orders by one boolean per device, read from syncedState under the hash of its unique id; a
     * key that is missing from a SparseBooleanArray reads as false.
     */
    private static class SyncedOrdering implements Comparator<ScannedDevice> {
        private final SparseBooleanArray syncedState;

        public SyncedOrdering(SparseBooleanArray syncedState) {
            this.syncedState = syncedState;
        }

        @Override
        public int compare(ScannedDevice lhs, ScannedDevice rhs) {
            return Booleans.compare(
                    this.syncedState.get(lhs.getUniqueId().hashCode()),
                    this.syncedState.get(rhs.getUniqueId().hashCode()));
        }
    }

    /**
     * @return the Comparator for the given sort order
     */
    public static Comparator<ScannedDevice> forSortOrder(ScanSettings.SortOrder order) {
        // Null is handled before the switch, because switching on a null enum throws
        // NullPointerException.
        if (order == null) {
            return unordered;
        }
        switch (order) {
            case NAME_ASC:
                return nameAscending;
            case NAME_DESC:
                return nameDescending;
            case BATTERY_ASC:
                return batteryAscending;
            case BATTERY_DESC:
                return batteryDescending;
            // Every other order, including the RSSI ones that rssiOrdering handles, falls back to
            // the no-op comparator.
            default:
                return unordered;
        }
    }

    /**
     * @return a Comparator ordering devices by their synced state
     */
    public static Comparator<ScannedDevice> syncedOrdering(SparseBooleanArray syncedState) {
        // Each call builds a new comparator that reads the given array during every comparison.
        return new SyncedOrdering(syncedState);
    }

    /**
     * Builds a comparator only for RSSI_ASC and RSSI_DESC; null and the name or battery orders get
     * the no-op comparator.
     */
    public static Comparator<ScannedDevice> rssiOrdering(ScanSettings.SortOrder order, SparseArray<Integer> rssiByHash) {
        if (order == null) {
            return unordered;
        }
        switch (order) {
            case RSSI_ASC:
                return new RssiOrdering(true, rssiByHash);
            case RSSI_DESC:
                return new RssiOrdering(false, rssiByHash);
            default:
                return unordered;
        }
    }

    /**
     * Sorts devices in place by whether each unique id appears in any of the holder's three id
     * collections. The collections are fetched once, before sorting, so every comparison checks
     * the same sets. Devices with equal membership keep their relative order because the sort is
     * stable.
     */
    public static void sortBySyncStatus(List<ScannedDevice> devices, final NearbyDevicesAdapter.DeviceStatusHolder deviceStatusHolder) {
        final Collection<String> eddystoneIds = deviceStatusHolder.getEddystoneIds();
        final Collection<String> ibeaconIds = deviceStatusHolder.getIbeaconIds();
        final Collection<String> secureIds = deviceStatusHolder.getKontaktSecureIds();

        Collections.sort(devices, new Comparator<ScannedDevice>() {
            @Override
            public int compare(ScannedDevice lhs, ScannedDevice rhs) {
                return ComparisonChain.start()
                        .compare(DetailsOrderings.isInAnyCollection(lhs.getUniqueId(), eddystoneIds, ibeaconIds, secureIds),
                                DetailsOrderings.isInAnyCollection(rhs.getUniqueId(), eddystoneIds, ibeaconIds, secureIds))
                        .result();

            }
        });
    }

    /**
     * Short-circuits: the later collections are checked only when the earlier ones miss.
     */
    private static boolean isInAnyCollection(String uniqueId, Collection<String> eddystoneIds, Collection<String> ibeaconIds, Collection<String> kontaktSecureIds) {
        return eddystoneIds.contains(uniqueId)
                || ibeaconIds.contains(uniqueId)
                || kontaktSecureIds.contains(uniqueId);
    }

    /**
     * @return a locale-sensitive collator for string comparison
     */
    private static Collator collator() {
        // Builds a new collator for the default locale on every call. TERTIARY strength lets case
        // and accent differences count, so "a" and "A" do not compare equal.
        Collator collator = Collator.getInstance();
        collator.setStrength(Collator.TERTIARY);
        return collator;
    }
}
