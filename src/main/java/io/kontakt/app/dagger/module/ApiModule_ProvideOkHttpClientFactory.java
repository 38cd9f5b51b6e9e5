/*
 * Wraps ApiModule.provideOkHttpClient as a Factory; each get() builds a separate OkHttpClient with
 * a 10-second connect timeout, so two calls yield two distinct clients.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final ApiModule module;

    public ApiModule_ProvideOkHttpClientFactory(ApiModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        // A null result is rejected with NullPointerException.
        return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(ApiModule module) {
        return new ApiModule_ProvideOkHttpClientFactory(module);
    }
}
