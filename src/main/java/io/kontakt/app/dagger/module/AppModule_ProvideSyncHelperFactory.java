/*
 * Supplies a SyncHelper by handing the Context from its Provider to AppModule.provideSyncHelper on
 * each request, and fails with NullPointerException if the module returns null.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.sync.SyncHelper;

import javax.inject.Provider;

public final class AppModule_ProvideSyncHelperFactory implements Factory {
    private final AppModule module;
    /**
     * Held as a Provider rather than a Context, so the context is looked up at each provide call
     * and not when this object is built.
     */
    private final Provider<Context> context;

    public AppModule_ProvideSyncHelperFactory(AppModule module, Provider<Context> context) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
    }

    @Override
    public Object get() {
        return provide();
    }

    public SyncHelper provide() {
        return Preconditions.checkNotNull(module.provideSyncHelper(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SyncHelper> create(AppModule module, Provider<Context> context) {
        return new AppModule_ProvideSyncHelperFactory(module, context);
    }
}
