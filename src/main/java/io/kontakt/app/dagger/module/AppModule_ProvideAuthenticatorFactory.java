/*
 * Supplies an Authenticator by passing the Context from its Provider to
 * AppModule.provideAuthenticator on each request, and rejects a null result with
 * NullPointerException.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.account.authenticator.Authenticator;

import javax.inject.Provider;

public final class AppModule_ProvideAuthenticatorFactory implements Factory {
    private final AppModule module;
    private final Provider<Context> context;

    public AppModule_ProvideAuthenticatorFactory(AppModule module, Provider<Context> context) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
    }

    @Override
    public Object get() {
        return provide();
    }

    /**
     * Every call goes through to the module method again, so whether callers share one
     * Authenticator depends on what that method returns, not on this class.
     */
    public Authenticator provide() {
        return Preconditions.checkNotNull(module.provideAuthenticator(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Authenticator> create(AppModule module, Provider<Context> context) {
        return new AppModule_ProvideAuthenticatorFactory(module, context);
    }
}
