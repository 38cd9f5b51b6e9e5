/*
 * Wraps ApiModule.provideLoginApiClient as a Factory; each get() calls the module again, which
 * builds a new LoginApiClientImpl with no arguments.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.account.http.LoginApiClient;

public final class ApiModule_ProvideLoginApiClientFactory implements Factory<LoginApiClient> {
    private final ApiModule module;

    public ApiModule_ProvideLoginApiClientFactory(ApiModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public LoginApiClient get() {
        // A null from the module becomes a NullPointerException carrying this message, so get()
        // never returns null.
        return Preconditions.checkNotNull(
                module.provideLoginApiClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginApiClient> create(ApiModule module) {
        return new ApiModule_ProvideLoginApiClientFactory(module);
    }
}
