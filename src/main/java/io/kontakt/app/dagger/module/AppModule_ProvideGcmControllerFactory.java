/*
 * Supplies a GcmController by fetching the Context from its Provider and calling
 * AppModule.provideGcmController whenever get or provide is invoked. A null result raises
 * NullPointerException.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.gcm.GcmController;

import javax.inject.Provider;

public final class AppModule_ProvideGcmControllerFactory implements Factory {
    private final AppModule module;
    private final Provider<Context> context;

    public AppModule_ProvideGcmControllerFactory(AppModule module, Provider<Context> context) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
    }

    @Override
    public Object get() {
        return provide();
    }

    public GcmController provide() {
        return Preconditions.checkNotNull(module.provideGcmController(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds the same object as the constructor, exposed through the Factory interface for callers
     * that only need get.
     */
    public static Factory<GcmController> create(AppModule module, Provider<Context> context) {
        return new AppModule_ProvideGcmControllerFactory(module, context);
    }
}
