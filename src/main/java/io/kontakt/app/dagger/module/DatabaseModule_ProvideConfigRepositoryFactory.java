/*
 * Supplies a ConfigRepository by giving the Context from its Provider to
 * DatabaseModule.createConfigRepository and returning the result once it passes a null check.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.database.repository.ConfigRepository;

import javax.inject.Provider;

public final class DatabaseModule_ProvideConfigRepositoryFactory implements Factory {
    private final DatabaseModule module;
    private final Provider<Context> context;

    public DatabaseModule_ProvideConfigRepositoryFactory(
            DatabaseModule module, Provider<Context> context) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
    }

    @Override
    public Object get() {
        return provide();
    }

    public ConfigRepository provide() {
        // With the shown module this is a new ConfigRepositoryImpl per call. Nothing here enforces
        // the module's Singleton annotation, so sharing one repository has to happen outside this
        // class.
        return Preconditions.checkNotNull(module.createConfigRepository(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ConfigRepository> create(
            DatabaseModule module, Provider<Context> context) {
        return new DatabaseModule_ProvideConfigRepositoryFactory(module, context);
    }
}
