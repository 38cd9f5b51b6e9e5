/*
 * Supplies FirmwareManagerImpl with its file manager: each injectMembers call asks the provider
 * for a FirmwareFileManager and writes it into the instance's package-visible field. create is a
 * static factory for the same object.
 */
package io.kontakt.app.preview.domain.firmware;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirmwareManagerImpl_MembersInjector
        implements MembersInjector<FirmwareManagerImpl> {
    private final Provider<FirmwareFileManager> fileManagerProvider;

    public FirmwareManagerImpl_MembersInjector(
            Provider<FirmwareFileManager> fileManagerProvider) {
        // Checked only when Java assertions are enabled.
        assert fileManagerProvider != null;
        this.fileManagerProvider = fileManagerProvider;
    }

    public static MembersInjector<FirmwareManagerImpl> create(
            Provider<FirmwareFileManager> fileManagerProvider) {
        return new FirmwareManagerImpl_MembersInjector(fileManagerProvider);
    }

    @Override
    public void injectMembers(FirmwareManagerImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.fileManager = fileManagerProvider.get();
    }
}
