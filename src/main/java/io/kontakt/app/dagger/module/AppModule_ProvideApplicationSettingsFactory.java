/*
 * Supplies ApplicationSettings by giving a Context and a Gson, each taken from its Provider at
 * request time, to AppModule.provideApplicationSettings. A null result becomes a
 * NullPointerException instead of reaching the class being injected.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.settings.ApplicationSettings;

import javax.inject.Provider;

public final class AppModule_ProvideApplicationSettingsFactory implements Factory {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<Gson> gson;

    /**
     * The assert checks run only when Java assertions are enabled. Otherwise a null provider is
     * stored and fails later with a NullPointerException when provide calls it.
     */
    public AppModule_ProvideApplicationSettingsFactory(
            AppModule module, Provider<Context> context, Provider<Gson> gson) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
        assert gson != null;
        this.gson = gson;
    }

    @Override
    public Object get() {
        return provide();
    }

    public ApplicationSettings provide() {
        return Preconditions.checkNotNull(module.provideApplicationSettings(context.get(), gson.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApplicationSettings> create(
            AppModule module, Provider<Context> context, Provider<Gson> gson) {
        return new AppModule_ProvideApplicationSettingsFactory(module, context, gson);
    }
}
