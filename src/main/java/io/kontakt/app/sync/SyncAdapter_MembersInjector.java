/*
 * Sets SyncAdapter's appController and logLimiter fields from two providers kept since
 * construction. create and the constructor only store the providers. injectMembers asks each
 * provider for a value on every call, so whether adapters share instances depends on how the
 * providers are scoped.
 */
package io.kontakt.app.sync;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.logviewer.domain.LogLimiter;

import javax.inject.Provider;

public final class SyncAdapter_MembersInjector implements MembersInjector<SyncAdapter> {
  private final Provider<AppController> appControllerProvider;
  private final Provider<LogLimiter> logLimiterProvider;

  public SyncAdapter_MembersInjector(Provider<AppController> appControllerProvider, Provider<LogLimiter> logLimiterProvider) {  
    // The asserts check for null only when assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert logLimiterProvider != null;
    this.logLimiterProvider = logLimiterProvider;
  }

  public static MembersInjector<SyncAdapter> create(Provider<AppController> appControllerProvider, Provider<LogLimiter> logLimiterProvider) {  
      return new SyncAdapter_MembersInjector(appControllerProvider, logLimiterProvider);
  }

  @Override
  public void injectMembers(SyncAdapter instance) {  
    // A null instance throws before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appController = appControllerProvider.get();
    instance.logLimiter = logLimiterProvider.get();
  }
}
