/*
 * Gives Dagger a LocationServicesHelper by taking a Context from its provider and passing it to
 * UtilsModule.createLocationServicesHelper. The module and the provider are fixed when the object
 * is built.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.LocationServicesHelper;

import javax.inject.Provider;

public final class UtilsModule_ProvideLocationServicesHelperFactory
    implements Factory<LocationServicesHelper> {
  private final UtilsModule utilsModule;

  private final Provider<Context> contextProvider;

  public UtilsModule_ProvideLocationServicesHelperFactory(
      UtilsModule utilsModule, Provider<Context> contextProvider) {
    assert utilsModule != null;
    this.utilsModule = utilsModule;
    // Checked only when assertions are enabled. Otherwise a null provider fails at the first get
    // call.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationServicesHelper get() {
    // The Context is fetched again on each call, and each call wraps it in a new helper. A null
    // result throws a NullPointerException.
    return Preconditions.checkNotNull(
        utilsModule.createLocationServicesHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationServicesHelper> create(
      UtilsModule utilsModule, Provider<Context> contextProvider) {
    return new UtilsModule_ProvideLocationServicesHelperFactory(utilsModule, contextProvider);
  }
}
