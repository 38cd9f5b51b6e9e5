/*
 * Wraps ApiModule.provideGson as a Factory: each get() builds a new Gson with AccountTypeAdapter
 * registered, and a null result throws NullPointerException.
 */
package io.kontakt.app.dagger.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideGsonFactory implements Factory<Gson> {
    private final ApiModule module;

    public ApiModule_ProvideGsonFactory(ApiModule module) {
        // Checked only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Gson get() {
        return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Gson> create(ApiModule module) {
        return new ApiModule_ProvideGsonFactory(module);
    }
}
