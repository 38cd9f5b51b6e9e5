/*
 * Orders booleans with false before true: equal gives 0, (true, false) gives 1 and (false, true)
 * gives -1.
 */
package io.kontakt.app.common.guava_extracted;

public final class Booleans {

    public static int compare(boolean a, boolean b) {
        return (a == b) ? 0 : (a ? 1 : -1);
    }
}
