/*
 * Wraps an int array of colors, which the getter returns without copying.
 */
package io.kontakt.app.common.ui;

public class SwipeColorScheme {

    private int[] colors;

    public SwipeColorScheme(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }
}
