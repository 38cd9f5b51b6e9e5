/*
 * Wraps ApiModule.provideApiClient as a Factory; that method builds a new ApiClientImpl per call,
 * so each get() on this factory alone returns a fresh instance.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.http.ApiClient;

public final class ApiModule_ProvideApiClientFactory implements Factory<ApiClient> {
    private final ApiModule module;

    public ApiModule_ProvideApiClientFactory(ApiModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ApiClient get() {
        // Throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.provideApiClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApiClient> create(ApiModule module) {
        return new ApiModule_ProvideApiClientFactory(module);
    }
}
