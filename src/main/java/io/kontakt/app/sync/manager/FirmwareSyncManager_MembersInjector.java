/*
 * Sets the package-private firmwareFileManager field of a FirmwareSyncManager from a Provider,
 * calling get() on each injection. A null provider trips the constructor assertion only when
 * assertions are enabled; a null instance always throws NullPointerException.
 */
package io.kontakt.app.sync.manager;

import dagger.MembersInjector;

import io.kontakt.app.preview.domain.firmware.FirmwareFileManager;

import javax.inject.Provider;

public final class FirmwareSyncManager_MembersInjector implements MembersInjector<FirmwareSyncManager> {
  private final Provider<FirmwareFileManager> firmwareFileManagerProvider;

  public FirmwareSyncManager_MembersInjector(Provider<FirmwareFileManager> firmwareFileManagerProvider) {  
    assert firmwareFileManagerProvider != null;
    this.firmwareFileManagerProvider = firmwareFileManagerProvider;
  }

  public static MembersInjector<FirmwareSyncManager> create(Provider<FirmwareFileManager> firmwareFileManagerProvider) {
    return new FirmwareSyncManager_MembersInjector(firmwareFileManagerProvider);
  }

  @Override
  public void injectMembers(FirmwareSyncManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.firmwareFileManager = firmwareFileManagerProvider.get();
  }
}
