/*
 * Wraps AndroidComponentsModule.provideResources as a Factory, fetching the App's Resources again
 * on each get().
 */
package io.kontakt.app.dagger.module;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidComponentsModule_ProvideResourcesFactory implements Factory<Resources> {
    private final AndroidComponentsModule module;

    public AndroidComponentsModule_ProvideResourcesFactory(AndroidComponentsModule module) {
        // Enforced only with Java assertions on; without them a null module is stored and fails at
        // the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public Resources get() {
        // A null Resources ends in NullPointerException here instead of being returned.
        return Preconditions.checkNotNull(
                module.provideResources(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Resources> create(AndroidComponentsModule module) {
        return new AndroidComponentsModule_ProvideResourcesFactory(module);
    }
}
