/*
 * Wraps AndroidComponentsModule.provideApplication as a Factory; each get() returns the module's
 * App field, so every call yields the same App.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.App;

public final class AndroidComponentsModule_ProvideApplicationFactory implements Factory<App> {
    private final AndroidComponentsModule module;

    public AndroidComponentsModule_ProvideApplicationFactory(AndroidComponentsModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public App get() {
        // A null App throws NullPointerException here with this message instead of reaching a
        // caller.
        return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<App> create(AndroidComponentsModule module) {
        return new AndroidComponentsModule_ProvideApplicationFactory(module);
    }
}
