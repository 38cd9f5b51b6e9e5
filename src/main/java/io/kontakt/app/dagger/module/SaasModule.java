/*
 * Builds the SubscriptionChecker as a SubscriptionCheckerImpl from a Context, an OkHttpClient, the
 * AppController and the AppConfiguration, passing them through in that order.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.saas.SubscriptionChecker;
import io.kontakt.app.saas.SubscriptionCheckerImpl;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

public class SaasModule {

    /**
     * The method body creates a new checker on each direct call.
     */
    @Singleton
    SubscriptionChecker createSubscriptionChecker(Context context, OkHttpClient client,
                                                  AppController appController, AppConfiguration appConfiguration) {
        return new SubscriptionCheckerImpl(context, client, appController, appConfiguration);
    }

}
