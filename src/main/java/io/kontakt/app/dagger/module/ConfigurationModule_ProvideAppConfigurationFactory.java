/*
 * Supplies an AppConfiguration by passing the Context from its Provider to
 * ConfigurationModule.createAppConfiguration on each request.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.configuration.AppConfiguration;

import javax.inject.Provider;

public final class ConfigurationModule_ProvideAppConfigurationFactory implements Factory {
    private final ConfigurationModule module;
    private final Provider<Context> context;

    /**
     * Both asserts guard the stored references only when Java assertions are enabled. With them
     * off, a null argument is kept and first fails as a NullPointerException inside provide.
     */
    public ConfigurationModule_ProvideAppConfigurationFactory(
            ConfigurationModule module, Provider<Context> context) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
    }

    @Override
    public Object get() {
        return provide();
    }

    public AppConfiguration provide() {
        // Returns the interface type; with the shown module the concrete object is a new
        // AppConfigurationImpl built around that Context.
        return Preconditions.checkNotNull(module.createAppConfiguration(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppConfiguration> create(
            ConfigurationModule module, Provider<Context> context) {
        return new ConfigurationModule_ProvideAppConfigurationFactory(module, context);
    }
}
