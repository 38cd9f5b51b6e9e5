/*
 * Compares two ints by sign only and returns -1, 0 or 1, so (3, 7) gives -1.
 */
package io.kontakt.app.common.guava_extracted;

public final class Ints {
    public static int compare(int a, int b) {
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }
}
