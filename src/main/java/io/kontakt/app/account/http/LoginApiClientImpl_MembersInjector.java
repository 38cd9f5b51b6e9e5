/*
 * Dagger members injector for LoginApiClientImpl. It keeps one provider per injected field and, on
 * each injectMembers call, takes a value from each provider. It writes these straight into the
 * package-visible fields in the order client, resources, configuration.
 */
package io.kontakt.app.account.http;

import android.content.res.Resources;

import dagger.MembersInjector;

import io.kontakt.app.configuration.AppConfiguration;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LoginApiClientImpl_MembersInjector implements MembersInjector<LoginApiClientImpl> {
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<AppConfiguration> appConfigurationProvider;

    public LoginApiClientImpl_MembersInjector(Provider<OkHttpClient> okHttpClientProvider, Provider<Resources> resourcesProvider, Provider<AppConfiguration> appConfigurationProvider) {  
        // These asserts run only with assertions enabled; without them a null provider fails
        // later, at get() inside injectMembers.
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
        assert resourcesProvider != null;
        this.resourcesProvider = resourcesProvider;
        assert appConfigurationProvider != null;
        this.appConfigurationProvider = appConfigurationProvider;
    }

    /**
     * Static factory that only calls the constructor.
     */
    public static MembersInjector<LoginApiClientImpl> create(Provider<OkHttpClient> okHttpClientProvider, Provider<Resources> resourcesProvider, Provider<AppConfiguration> appConfigurationProvider) {  
        return new LoginApiClientImpl_MembersInjector(okHttpClientProvider, resourcesProvider, appConfigurationProvider);
    }

    @Override
    public void injectMembers(LoginApiClientImpl instance) {  
        // A null target throws NullPointerException before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.okHttpClient = okHttpClientProvider.get();
        instance.resources = resourcesProvider.get();
        instance.appConfiguration = appConfigurationProvider.get();
    }
}
