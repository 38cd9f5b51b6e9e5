/*
 * Fills the two injected fields of an AuthenticatorImpl from Dagger providers. The create method
 * and the constructor only store the providers, and injectMembers asks each provider for a value
 * on every call.
 */
package io.kontakt.app.account.authenticator;

import android.content.res.Resources;

import dagger.MembersInjector;

import io.kontakt.app.account.http.LoginApiClient;

import javax.inject.Provider;

public final class AuthenticatorImpl_MembersInjector implements MembersInjector<AuthenticatorImpl> {
    private final Provider<LoginApiClient> loginApiClientProvider;
    private final Provider<Resources> resourcesProvider;

    public AuthenticatorImpl_MembersInjector(Provider<LoginApiClient> loginApiClientProvider, Provider<Resources> resourcesProvider) {  
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider
        // surfaces later, at get() in injectMembers.
        assert loginApiClientProvider != null;
        this.loginApiClientProvider = loginApiClientProvider;
        assert resourcesProvider != null;
        this.resourcesProvider = resourcesProvider;
    }

    public static MembersInjector<AuthenticatorImpl> create(Provider<LoginApiClient> loginApiClientProvider, Provider<Resources> resourcesProvider) {  
        return new AuthenticatorImpl_MembersInjector(loginApiClientProvider, resourcesProvider);
    }

    @Override
    public void injectMembers(AuthenticatorImpl instance) {  
        // A null target fails fast with a message instead of at the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.loginApiClient = loginApiClientProvider.get();
        instance.resources = resourcesProvider.get();
    }
}
