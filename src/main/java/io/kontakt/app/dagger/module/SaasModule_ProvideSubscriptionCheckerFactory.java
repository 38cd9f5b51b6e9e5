/*
 * Supplies a SubscriptionChecker to Dagger by taking a Context, an OkHttpClient, an AppController
 * and an AppConfiguration from their providers and passing them to
 * SaasModule.createSubscriptionChecker. The module and the four providers are fixed once, through
 * the constructor or create. After that, each get call fetches all four dependencies again and
 * calls the module again. The class keeps no result of its own.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.saas.SubscriptionChecker;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SaasModule_ProvideSubscriptionCheckerFactory implements Factory<SubscriptionChecker> {
    private final SaasModule saasModule;

    private final Provider<Context> contextProvider;

    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<AppController> appControllerProvider;

    private final Provider<AppConfiguration> appConfigurationProvider;

    public SaasModule_ProvideSubscriptionCheckerFactory(
            SaasModule saasModule, Provider<Context> contextProvider,
            Provider<OkHttpClient> okHttpClientProvider,
            Provider<AppController> appControllerProvider,
            Provider<AppConfiguration> appConfigurationProvider) {
        // These asserts run only when Java assertions are enabled. When assertions are off, a null
        // argument is stored and only shows up as a NullPointerException once get dereferences it.
        assert saasModule != null;
        this.saasModule = saasModule;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
        assert appControllerProvider != null;
        this.appControllerProvider = appControllerProvider;
        assert appConfigurationProvider != null;
        this.appConfigurationProvider = appConfigurationProvider;
    }

    @Override
    public SubscriptionChecker get() {
        // The providers are called in argument order, starting with the context. If the module
        // returns null, checkNotNull throws a NullPointerException with the message below rather
        // than handing null to the caller.
        return Preconditions.checkNotNull(
                saasModule.createSubscriptionChecker(
                        contextProvider.get(),
                        okHttpClientProvider.get(),
                        appControllerProvider.get(),
                        appConfigurationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static counterpart of the constructor, typed as Factory so callers depend only on the
     * interface.
     */
    public static Factory<SubscriptionChecker> create(
            SaasModule saasModule,
            Provider<Context> contextProvider,
            Provider<OkHttpClient> okHttpClientProvider,
            Provider<AppController> appControllerProvider,
            Provider<AppConfiguration> appConfigurationProvider) {
        return new SaasModule_ProvideSubscriptionCheckerFactory(
                saasModule,
                contextProvider,
                okHttpClientProvider,
                appControllerProvider,
                appConfigurationProvider);
    }
}
