/*
 * Supplies UI helpers: a swipe color scheme made from two theme colors, and a new
 * MenuFragmentFactory on each call.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.SwipeColorScheme;
import io.kontakt.app.main.MenuFragmentFactory;

import javax.inject.Singleton;

public class UIModule {
    @Singleton
    SwipeColorScheme createSwipeColorScheme(Context context) {
        // ContextCompat.getColor resolves each color resource through the given Context. The
        // primary color goes at index 0 and the accent color at index 1.
        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorAccent),
        };

        return new SwipeColorScheme(colors);
    }

    MenuFragmentFactory createMenuFragmentFactory() {
        return new MenuFragmentFactory();
    }
}
