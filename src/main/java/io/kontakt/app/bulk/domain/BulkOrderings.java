/*
 * Builds the comparator that sorts bulk-update devices by work status, looked up by the hash code
 * of each device's Bluetooth address. Two pending devices are ordered by their queue positions in
 * reverse. Any other pair follows the comparison of the statuses themselves.
 */
package io.kontakt.app.bulk.domain;

import android.util.SparseArray;

import io.kontakt.app.bulk.model.BulkDevice;
import io.kontakt.app.bulk.model.WorkStatus;
import io.kontakt.app.common.guava_extracted.ComparisonChain;

import java.util.Comparator;

public final class BulkOrderings {

    public static Comparator<BulkDevice> deviceOrdering(final SparseArray<Integer> pendingPositions, final SparseArray<WorkStatus> statuses) {
        return new Comparator<BulkDevice>() {
            @Override
            public int compare(BulkDevice first, BulkDevice second) {
                // Both maps must be keyed by this same value, the hash code of the address string,
                // or the lookups find nothing.
                int firstKey = first.getRemoteDevice().getAddress().hashCode();
                int secondKey = second.getRemoteDevice().getAddress().hashCode();

                WorkStatus firstStatus = statuses.get(firstKey);
                WorkStatus secondStatus = statuses.get(secondKey);

                int result;
                if (firstStatus == WorkStatus.PENDING && secondStatus == WorkStatus.PENDING) {
                    // With the first device at position 2 and the second at 5, compare(5, 2) is
                    // positive, so the device at position 5 sorts before the one at 2.
                    Integer firstPosition = pendingPositions.get(firstKey);
                    Integer secondPosition = pendingPositions.get(secondKey);

                    // Pending devices are ordered by their positions in reverse
                    result =
                            ComparisonChain.start()
                                    .compare(secondPosition, firstPosition)
                                    .result();
                } else {
                    // Mixed pairs, and pairs where neither device is pending, fall back to
                    // comparing the status values alone.
                    result =
                            ComparisonChain.start()
                                    .compare(firstStatus, secondStatus)
                                    .result();
                }

                return result;
            }
        };
    }
}
