/*
 * Wraps ApiModule.provideOrderApi as a Factory that depends on a Retrofit provider. Each get()
 * first asks that provider for a Retrofit, then has the module create OrderApi from it. The base
 * URL and converter are therefore whatever that Retrofit carries at that moment.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.order.data.OrderApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideOrderApiFactory implements Factory<OrderApi> {
    private final ApiModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ApiModule_ProvideOrderApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        // The provider is stored, not called, so no Retrofit is resolved until the first get().
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public OrderApi get() {
        return Preconditions.checkNotNull(
                module.provideOrderApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OrderApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiModule_ProvideOrderApiFactory(module, retrofitProvider);
    }
}
