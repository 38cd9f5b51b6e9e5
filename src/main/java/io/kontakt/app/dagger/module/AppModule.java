/*
 * Builds the application-level services from the injected Context; the controller and the settings
 * also take the Gson binding, and AppControllerImpl also takes a Crypto.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import com.google.gson.Gson;

import io.kontakt.app.account.authenticator.Authenticator;
import io.kontakt.app.account.authenticator.AuthenticatorImpl;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.controller.AppControllerImpl;
import io.kontakt.app.common.controller.Crypto;
import io.kontakt.app.gcm.GcmController;
import io.kontakt.app.gcm.GcmControllerImpl;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.settings.ApplicationSettingsImpl;
import io.kontakt.app.sync.SyncHelper;
import io.kontakt.app.sync.SyncHelperImpl;

import javax.inject.Singleton;

public class AppModule {
    @Singleton
    public AppController provideAppController(Context context, Crypto crypto, Gson gson) {
        return new AppControllerImpl(context, crypto, gson);
    }

    @Singleton
    public GcmController provideGcmController(Context context) {
        return new GcmControllerImpl(context);
    }

    @Singleton
    public SyncHelper provideSyncHelper(Context context) {
        // SyncHelperImpl gets only the Context, and the graph exposes the result through
        // getSyncHelper.
        return new SyncHelperImpl(context);
    }

    @Singleton
    public Authenticator provideAuthenticator(Context context) {
        // AuthenticatorImpl receives the Context here, and KontaktAppGraph also declares
        // inject(AuthenticatorImpl) for any members beyond it.
        return new AuthenticatorImpl(context);
    }

    @Singleton
    public ApplicationSettings provideApplicationSettings(Context context, Gson gson) {
        // This is the binding behind KontaktAppGraph.getApplicationSettings, built from the same
        // Context and Gson parameters as provideAppController.
        return new ApplicationSettingsImpl(context, gson);
    }
}
