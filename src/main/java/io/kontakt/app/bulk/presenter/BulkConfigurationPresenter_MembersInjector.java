/*
 * Sets the presenter's four injected fields, each from its own provider. The constructor's null
 * checks on the providers are Java assertions, which run only when assertions are enabled.
 * `injectMembers` rejects a null presenter with a NullPointerException. Each provider's `get` is
 * called once per injection, so whether the scanner, qualifier, database manager or controller is
 * shared with other objects depends on how those providers are scoped.
 */
package io.kontakt.app.bulk.presenter;

import dagger.MembersInjector;

import io.kontakt.app.bulk.domain.bluetooth.BulkProximityScanner;
import io.kontakt.app.bulk.domain.queue.QueueQualifier;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.database.DatabaseManager;

import javax.inject.Provider;

public final class BulkConfigurationPresenter_MembersInjector implements MembersInjector<BulkConfigurationPresenter> {
  private final Provider<BulkProximityScanner> scannerProvider;
  private final Provider<QueueQualifier> queueQualifierProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  private final Provider<AppController> appControllerProvider;

  public BulkConfigurationPresenter_MembersInjector(Provider<BulkProximityScanner> scannerProvider, Provider<QueueQualifier> queueQualifierProvider, Provider<DatabaseManager> databaseManagerProvider, Provider<AppController> appControllerProvider) {
    assert scannerProvider != null;
    this.scannerProvider = scannerProvider;
    assert queueQualifierProvider != null;
    this.queueQualifierProvider = queueQualifierProvider;
    assert databaseManagerProvider != null;
    this.databaseManagerProvider = databaseManagerProvider;
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
  }

  public static MembersInjector<BulkConfigurationPresenter> create(Provider<BulkProximityScanner> scannerProvider, Provider<QueueQualifier> queueQualifierProvider, Provider<DatabaseManager> databaseManagerProvider, Provider<AppController> appControllerProvider) {
      return new BulkConfigurationPresenter_MembersInjector(scannerProvider, queueQualifierProvider, databaseManagerProvider, appControllerProvider);
  }

  @Override
  public void injectMembers(BulkConfigurationPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter's fields are package-private, so this class in the same package can assign
    // them directly.
    instance.proximityScanner = scannerProvider.get();
    instance.queueQualifier = queueQualifierProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
    instance.appController = appControllerProvider.get();
  }
}
