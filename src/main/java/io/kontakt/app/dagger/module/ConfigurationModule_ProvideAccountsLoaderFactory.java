/*
 * Supplies an AccountsLoader by taking a Retrofit instance from its Provider and passing it to
 * ConfigurationModule.createAccountsLoader, with a null check on the result.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.configuration.accounts.AccountsLoader;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConfigurationModule_ProvideAccountsLoaderFactory implements Factory {
    private final ConfigurationModule module;
    private final Provider<Retrofit> retrofit;

    public ConfigurationModule_ProvideAccountsLoaderFactory(
            ConfigurationModule module, Provider<Retrofit> retrofit) {
        assert module != null;
        this.module = module;
        assert retrofit != null;
        this.retrofit = retrofit;
    }

    @Override
    public Object get() {
        return provide();
    }

    /**
     * The Retrofit provider is queried first, so any failure in building Retrofit surfaces here
     * before the module method runs. The module's Singleton annotation does not make this class
     * cache anything, and each call builds again.
     */
    public AccountsLoader provide() {
        return Preconditions.checkNotNull(module.createAccountsLoader(retrofit.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AccountsLoader> create(
            ConfigurationModule module, Provider<Retrofit> retrofit) {
        return new ConfigurationModule_ProvideAccountsLoaderFactory(module, retrofit);
    }
}
