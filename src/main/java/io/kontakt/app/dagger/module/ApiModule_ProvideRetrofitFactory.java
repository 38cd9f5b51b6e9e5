/*
 * Wraps ApiModule.provideRetrofit as a Factory fed by three providers, for the HTTP client, Gson
 * and AppConfiguration. Construction only stores the providers. Each get() resolves all three in
 * the parameter order okHttpClient, gson, configuration and passes them to the module.
 */
package io.kontakt.app.dagger.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.configuration.AppConfiguration;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final ApiModule module;
    /**
     * These providers are held unresolved, so the objects they supply are looked up on each get()
     * rather than once.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<AppConfiguration> configurationProvider;

    public ApiModule_ProvideRetrofitFactory(
            ApiModule module,
            Provider<OkHttpClient> okHttpClientProvider,
            Provider<Gson> gsonProvider,
            Provider<AppConfiguration> configurationProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert configurationProvider != null;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public Retrofit get() {
        // Because provideRetrofit reads getEnvironment() during this call, an environment change
        // reaches only Retrofit instances built after it, and a base URL that Retrofit rejects
        // fails here, not at construction.
        return Preconditions.checkNotNull(
                module.provideRetrofit(okHttpClientProvider.get(), gsonProvider.get(), configurationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(
            ApiModule module,
            Provider<OkHttpClient> okHttpClientProvider,
            Provider<Gson> gsonProvider,
            Provider<AppConfiguration> configurationProvider) {
        return new ApiModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonProvider, configurationProvider);
    }
}
