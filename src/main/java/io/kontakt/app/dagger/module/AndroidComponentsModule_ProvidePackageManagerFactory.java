/*
 * Wraps AndroidComponentsModule.providePackageManager as a Factory; each get() asks the App for
 * its PackageManager again rather than storing one.
 */
package io.kontakt.app.dagger.module;

import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidComponentsModule_ProvidePackageManagerFactory implements Factory<PackageManager> {
    private final AndroidComponentsModule module;

    public AndroidComponentsModule_ProvidePackageManagerFactory(AndroidComponentsModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PackageManager get() {
        // checkNotNull throws NullPointerException carrying this message if the module returns
        // null, so get() never hands back null.
        return Preconditions.checkNotNull(module.providePackageManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PackageManager> create(AndroidComponentsModule module) {
        return new AndroidComponentsModule_ProvidePackageManagerFactory(module);
    }
}
