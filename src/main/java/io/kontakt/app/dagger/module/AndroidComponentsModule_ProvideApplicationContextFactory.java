/*
 * Wraps AndroidComponentsModule.provideApplicationContext as a Factory, calling the module anew on
 * each get() and refusing a null result.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidComponentsModule_ProvideApplicationContextFactory implements Factory<Context> {
    private final AndroidComponentsModule module;

    public AndroidComponentsModule_ProvideApplicationContextFactory(AndroidComponentsModule module) {
        // Checked only when Java assertions are enabled; otherwise a null module surfaces as a
        // NullPointerException at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(
                module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AndroidComponentsModule module) {
        return new AndroidComponentsModule_ProvideApplicationContextFactory(module);
    }
}
