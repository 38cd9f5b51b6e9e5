/*
 * Supplies a DeviceRepository by passing the Context from its Provider to
 * DatabaseModule.createDeviceRepository, and rejects a null result with NullPointerException.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.database.repository.DeviceRepository;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDeviceRepositoryFactory implements Factory {
    private final DatabaseModule module;
    private final Provider<Context> context;

    public DatabaseModule_ProvideDeviceRepositoryFactory(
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

    public DeviceRepository provide() {
        // The result is typed as the DeviceRepository interface. With the shown module each call
        // yields a new DeviceRepositoryImpl, even though that module method is marked Singleton.
        return Preconditions.checkNotNull(module.createDeviceRepository(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DeviceRepository> create(DatabaseModule module, Provider<Context> context) {
        return new DatabaseModule_ProvideDeviceRepositoryFactory(module, context);
    }
}
