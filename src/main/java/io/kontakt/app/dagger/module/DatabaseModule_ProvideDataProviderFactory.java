/*
 * Supplies a DataProvider built from three repositories. Each request calls get on the device,
 * config and firmware repository providers in that order, passes the results to
 * DatabaseModule.createDataProvider, then checks the result for null. The create method and the
 * constructor take the same four arguments and store them unchanged.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.database.repository.ConfigRepository;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.database.repository.DeviceRepository;
import io.kontakt.app.database.repository.FirmwareRepository;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDataProviderFactory implements Factory {
    private final DatabaseModule module;
    /**
     * The three repository providers are asked afresh on every provide call; if they produce new
     * objects, each DataProvider gets its own repositories.
     */
    private final Provider<DeviceRepository> deviceRepository;
    private final Provider<ConfigRepository> configRepository;
    private final Provider<FirmwareRepository> firmwareRepository;

    public DatabaseModule_ProvideDataProviderFactory(
            DatabaseModule module,
            Provider<DeviceRepository> deviceRepository,
            Provider<ConfigRepository> configRepository,
            Provider<FirmwareRepository> firmwareRepository) {
        assert module != null;
        this.module = module;
        assert deviceRepository != null;
        this.deviceRepository = deviceRepository;
        assert configRepository != null;
        this.configRepository = configRepository;
        assert firmwareRepository != null;
        this.firmwareRepository = firmwareRepository;
    }

    @Override
    public Object get() {
        return provide();
    }

    public DataProvider provide() {
        // If any repository provider throws, the module method is never reached. A null
        // DataProvider from the module throws NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.createDataProvider(
                        deviceRepository.get(), configRepository.get(), firmwareRepository.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DataProvider> create(
            DatabaseModule module,
            Provider<DeviceRepository> deviceRepository,
            Provider<ConfigRepository> configRepository,
            Provider<FirmwareRepository> firmwareRepository) {
        return new DatabaseModule_ProvideDataProviderFactory(
                module, deviceRepository, configRepository, firmwareRepository);
    }
}
