/*
 * Supplies a FirmwareRepository by fetching the Context from its Provider and calling
 * DatabaseModule.createFirmwareRepository whenever get or provide is invoked.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.database.repository.FirmwareRepository;

import javax.inject.Provider;

public final class DatabaseModule_ProvideFirmwareRepositoryFactory implements Factory {
    private final DatabaseModule module;
    private final Provider<Context> context;

    /**
     * The context provider is stored, not queried, during construction, so building this object
     * never touches the Context; the lookup happens inside provide.
     */
    public DatabaseModule_ProvideFirmwareRepositoryFactory(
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

    public FirmwareRepository provide() {
        // A null from the module method throws NullPointerException with the given message instead
        // of reaching the class being injected.
        return Preconditions.checkNotNull(module.createFirmwareRepository(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FirmwareRepository> create(
            DatabaseModule module, Provider<Context> context) {
        return new DatabaseModule_ProvideFirmwareRepositoryFactory(module, context);
    }
}
