/*
 * Holds two final references as a value pair with content-based equality.
 */
package io.kontakt.app.common;

import java.util.Objects;

public class KontaktPair<First, Second> {

    public final First first;
    public final Second second;

    public KontaktPair(final First first, final Second second) {
        this.first = first;
        this.second = second;
    }

    @Override public boolean equals(Object obj) {
        if (!(obj instanceof KontaktPair)) {
            return false;
        }

        final KontaktPair pair = (KontaktPair) obj;
        // deepEquals compares arrays by their contents, and instanceof also accepts subclasses.
        return Objects.deepEquals(pair.first, first) && Objects.deepEquals(pair.second, second);
    }

    @Override public int hashCode() {
        // Null parts hash as 0, and XOR makes (a, b) and (b, a) share a hash.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }
}
