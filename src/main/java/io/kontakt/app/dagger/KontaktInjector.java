/*
 * Holds one process-wide component: getComponent returns null until init runs, and each call to
 * init replaces it.
 */
package io.kontakt.app.dagger;

import io.kontakt.app.App;

public final class KontaktInjector {
    private static KontaktMainComponent component;

    public static void init(App app) {
        component = KontaktMainComponent.Initializer.init(app);
    }

    public static KontaktMainComponent getComponent() {
        return component;
    }
}
