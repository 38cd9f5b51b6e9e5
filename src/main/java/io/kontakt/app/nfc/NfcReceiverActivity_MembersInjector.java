package io.kontakt.app.nfc;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;

import javax.inject.Provider;

/** Sets the injected fields of NfcReceiverActivity from their providers. */
public final class NfcReceiverActivity_MembersInjector implements MembersInjector<NfcReceiverActivity> {
  private final Provider<AppController> appControllerProvider;

  public NfcReceiverActivity_MembersInjector(Provider<AppController> appControllerProvider) {
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
  }

  public static MembersInjector<NfcReceiverActivity> create(Provider<AppController> appControllerProvider) {
      return new NfcReceiverActivity_MembersInjector(appControllerProvider);
  }

  @Override
  public void injectMembers(NfcReceiverActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appController = appControllerProvider.get();
  }
}
