/*
 * Fills the five injected fields of a LoginService from their providers. The constructor stores
 * one provider per field; injectMembers then calls get on each and assigns the result directly,
 * which requires those fields to be non-private. create is a static factory taking the same
 * arguments in the same order. Each injection asks the providers again, so whether instances are
 * shared depends on how each provider is scoped.
 */
package io.kontakt.app.account.service;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import io.kontakt.app.account.authenticator.Authenticator;
import io.kontakt.app.account.model.FacebookUserProfileDataScope;
import io.kontakt.app.account.model.GooglePlusLoginScope;

import javax.inject.Provider;

public final class LoginService_MembersInjector implements MembersInjector<LoginService> {
    private final Provider<Bus> busProvider;

    private final Provider<Authenticator> authenticatorProvider;

    private final Provider<GooglePlusLoginScope> googlePlusLoginScopeProvider;

    private final Provider<FacebookUserProfileDataScope> facebookUserProfileDataScopeProvider;

    private final Provider<Gson> gsonProvider;

    public LoginService_MembersInjector(
            Provider<Bus> busProvider,
            Provider<Authenticator> authenticatorProvider,
            Provider<GooglePlusLoginScope> googlePlusLoginScopeProvider,
            Provider<FacebookUserProfileDataScope> facebookUserProfileDataScopeProvider,
            Provider<Gson> gsonProvider) {
        // These checks run only when assertions are enabled; otherwise a null provider throws
        // later, inside injectMembers.
        assert busProvider != null;
        this.busProvider = busProvider;
        assert authenticatorProvider != null;
        this.authenticatorProvider = authenticatorProvider;
        assert googlePlusLoginScopeProvider != null;
        this.googlePlusLoginScopeProvider = googlePlusLoginScopeProvider;
        assert facebookUserProfileDataScopeProvider != null;
        this.facebookUserProfileDataScopeProvider = facebookUserProfileDataScopeProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public void injectMembers(LoginService instance) {
        // Fails fast with a clear message instead of a bare NullPointerException on the first
        // assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.bus = busProvider.get();
        instance.authenticator = authenticatorProvider.get();
        instance.googlePlusLoginScope = googlePlusLoginScopeProvider.get();
        instance.facebookUserProfileDataScope = facebookUserProfileDataScopeProvider.get();
        instance.gson = gsonProvider.get();
    }

    /**
     * Takes the constructor's arguments in the same order and returns a new injector on every
     * call.
     */
    public static MembersInjector<LoginService> create(
            Provider<Bus> busProvider,
            Provider<Authenticator> authenticatorProvider,
            Provider<GooglePlusLoginScope> googlePlusLoginScopeProvider,
            Provider<FacebookUserProfileDataScope> facebookUserProfileDataScopeProvider,
            Provider<Gson> gsonProvider) {
        return new LoginService_MembersInjector(
                busProvider,
                authenticatorProvider,
                googlePlusLoginScopeProvider,
                facebookUserProfileDataScopeProvider,
                gsonProvider);
    }
}
