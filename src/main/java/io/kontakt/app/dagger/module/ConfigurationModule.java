/*
 * Creates the app configuration from a Context and an AccountsLoader from a Retrofit instance.
 * Both methods carry the Singleton annotation, yet each call here still constructs a new object.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.configuration.AppConfigurationImpl;
import io.kontakt.app.configuration.accounts.AccountsLoader;

import javax.inject.Singleton;

import retrofit2.Retrofit;

public class ConfigurationModule {

    @Singleton
    AppConfiguration createAppConfiguration(Context context) {
        return new AppConfigurationImpl(context);
    }

    @Singleton
    AccountsLoader createAccountsLoader(Retrofit retrofit) {
        return new AccountsLoader(retrofit);
    }
}
