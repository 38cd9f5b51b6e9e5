/*
 * Supplies LogLimiter instances by fetching a DatabaseManager from its provider and passing it to
 * LogModule.createLogLimiter on every get call.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.logviewer.domain.LogLimiter;

import javax.inject.Provider;

public final class LogModule_ProvideLogLimiterFactory implements Factory<LogLimiter> {
  private final LogModule module;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public LogModule_ProvideLogLimiterFactory(
      LogModule module, Provider<DatabaseManager> databaseManagerProvider) {
    // Null checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert databaseManagerProvider != null;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public LogLimiter get() {
    // The DatabaseManager is resolved before the module runs. A null LogLimiter becomes a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.createLogLimiter(databaseManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LogLimiter> create(
      LogModule module, Provider<DatabaseManager> databaseManagerProvider) {
    return new LogModule_ProvideLogLimiterFactory(module, databaseManagerProvider);
  }
}
