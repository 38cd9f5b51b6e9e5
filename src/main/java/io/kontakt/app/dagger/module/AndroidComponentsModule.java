/*
 * Exposes the App given at construction and three objects read from it on each call: its
 * Resources, its application Context and its PackageManager.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import io.kontakt.app.App;

import javax.inject.Singleton;

public class AndroidComponentsModule {

    private final App app;

    public AndroidComponentsModule(App app) {
        this.app = app;
    }

    @Singleton
    public App provideApplication() {
        return app;
    }

    @Singleton
    public Resources provideResources() {
        return app.getResources();
    }

    @Singleton
    public Context provideApplicationContext() {
        return app.getApplicationContext();
    }

    @Singleton
    public PackageManager providePackageManager() {
        return app.getPackageManager();
    }
}
