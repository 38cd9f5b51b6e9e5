/*
 * Supplies a BulkConfigurationPresenter by calling BulkModule.createBulkConfigurationPresenter
 * whenever get or provide is invoked, with a null check on the result.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.bulk.presenter.BulkConfigurationPresenter;

public final class BulkModule_ProvideBulkConfigurationPresenterFactory implements Factory {
    private final BulkModule module;

    public BulkModule_ProvideBulkConfigurationPresenterFactory(BulkModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public BulkConfigurationPresenter provide() {
        // No presenter is kept, so each caller that asks receives its own
        // BulkConfigurationPresenter from the shown module, and no state passes between callers
        // through this class.
        return Preconditions.checkNotNull(module.createBulkConfigurationPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BulkConfigurationPresenter> create(BulkModule module) {
        return new BulkModule_ProvideBulkConfigurationPresenterFactory(module);
    }
}
