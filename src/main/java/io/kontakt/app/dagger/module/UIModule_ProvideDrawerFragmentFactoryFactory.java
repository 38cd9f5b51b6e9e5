/*
 * Gives Dagger a MenuFragmentFactory by calling UIModule.createMenuFragmentFactory on each get.
 * The module is fixed at construction.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.main.MenuFragmentFactory;

public final class UIModule_ProvideDrawerFragmentFactoryFactory
    implements Factory<MenuFragmentFactory> {
  private final UIModule uiModule;

  public UIModule_ProvideDrawerFragmentFactoryFactory(UIModule uiModule) {
    assert uiModule != null;
    this.uiModule = uiModule;
  }

  @Override
  public MenuFragmentFactory get() {
    // The module creates a new MenuFragmentFactory on every call, so repeated get calls never
    // share an instance. A null result from the module throws.
    return Preconditions.checkNotNull(
        uiModule.createMenuFragmentFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MenuFragmentFactory> create(UIModule uiModule) {
    return new UIModule_ProvideDrawerFragmentFactoryFactory(uiModule);
  }
}
