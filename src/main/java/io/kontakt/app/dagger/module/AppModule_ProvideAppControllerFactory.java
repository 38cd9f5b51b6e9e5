/*
 * Supplies AppController instances for injection: each request pulls a Context, a Crypto and a
 * Gson from their providers and passes them to AppModule.provideAppController. The constructor and
 * the static create method build the same object, and get simply returns what provide returns.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.controller.Crypto;

import javax.inject.Provider;

public final class AppModule_ProvideAppControllerFactory implements Factory {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<Crypto> crypto;
    private final Provider<Gson> gson;

    public AppModule_ProvideAppControllerFactory(
            AppModule module,
            Provider<Context> context,
            Provider<Crypto> crypto,
            Provider<Gson> gson) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
        assert crypto != null;
        this.crypto = crypto;
        assert gson != null;
        this.gson = gson;
    }

    @Override
    public Object get() {
        return provide();
    }

    public AppController provide() {
        // Arguments are resolved left to right, context then crypto then gson, on every call. No
        // instance is cached here, and a null from the module method throws NullPointerException
        // with the message shown.
        return Preconditions.checkNotNull(module.provideAppController(context.get(), crypto.get(), gson.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppController> create(
            AppModule module,
            Provider<Context> context,
            Provider<Crypto> crypto,
            Provider<Gson> gson) {
        return new AppModule_ProvideAppControllerFactory(module, context, crypto, gson);
    }
}
