/*
 * Converts packet types to comma-separated text of their short names, and parses such text back
 * into packet types.
 */
package io.kontakt.app.common.utils;

import com.kontakt.sdk.android.common.model.PacketType;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class PacketTypeUtils {

    /**
     * Orders packet types by short name, which also serves as their identity in the TreeSet below.
     */
    private static final Comparator<PacketType> shortNameComparator = new Comparator<PacketType>() {

        @Override
        public int compare(final PacketType packetType, final PacketType packetType2) {
            return packetType.getShortName()
                    .compareTo(packetType2.getShortName());
        }
    };

    /**
     * Input must be non-null. Names are trimmed and deduplicated. If any single name fails to
     * resolve, the whole result becomes an empty set, so either every name is accepted or none is.
     */
    public static Collection<PacketType> parsePacketTypes(final String input) {
        Collection<PacketType> packets = new HashSet<>();

        for (String shortName : input.split(",")) {
            try {
                packets.add(PacketType.fromShortName(shortName.trim()));
            } catch (Exception e) {
                packets = new HashSet<>();
                break;
            }
        }
        return packets;
    }

    public static String joinShortNames(final Collection<PacketType> packetTypes) {
        // Sorting by short name makes the output independent of input order, and types that share
        // a short name appear once. The delimiter is empty before the first element, so no leading
        // separator is written.
        Set<PacketType> set = new TreeSet<>(shortNameComparator);
        set.addAll(packetTypes);
        String delimiter = "";
        StringBuilder result = new StringBuilder();
        for (PacketType packetType : set) {
            result.append(delimiter)
                    .append(packetType.getShortName());
            delimiter = ", ";
        }
        return result.toString();
    }
}
