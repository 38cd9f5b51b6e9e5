/*
 * Supplies a BulkProximityScanner by delegating to BulkModule.createBulkProximityScanner on every
 * request, and rejects a null result with NullPointerException.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.bulk.domain.bluetooth.BulkProximityScanner;

public final class BulkModule_ProvideBulkProximityScannerFactory implements Factory {
    private final BulkModule module;

    public BulkModule_ProvideBulkProximityScannerFactory(BulkModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public BulkProximityScanner provide() {
        // The shown module returns a new BulkProximityScannerImpl per call, so callers get the
        // interface type and separate scanner objects.
        return Preconditions.checkNotNull(module.createBulkProximityScanner(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BulkProximityScanner> create(BulkModule module) {
        return new BulkModule_ProvideBulkProximityScannerFactory(module);
    }
}
