/*
 * Supplies a ProximityManagerFactory by calling BleModule.createProximityManagerFactory, which
 * needs no inputs, each time get or provide runs.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.ble.ProximityManagerFactory;

public final class BleModule_ProvideProximityManagerFactoryFactory implements Factory {
    private final BleModule module;

    public BleModule_ProvideProximityManagerFactoryFactory(BleModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public ProximityManagerFactory provide() {
        // Nothing is stored here, and the shown BleModule builds a new object per call, so two
        // provide calls return two distinct ProximityManagerFactory objects.
        return Preconditions.checkNotNull(module.createProximityManagerFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProximityManagerFactory> create(BleModule module) {
        return new BleModule_ProvideProximityManagerFactoryFactory(module);
    }
}
