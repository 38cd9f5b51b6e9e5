/*
 * Gives Dagger a SwipeColorScheme by taking a Context from its provider and passing it to
 * UIModule.createSwipeColorScheme. The module and the provider are fixed when the object is built.
 * This class caches no result.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.ui.SwipeColorScheme;

import javax.inject.Provider;

public final class UIModule_ProvideColorSchemeFactory implements Factory<SwipeColorScheme> {
  private final UIModule uiModule;

  private final Provider<Context> contextProvider;

  public UIModule_ProvideColorSchemeFactory(UIModule uiModule, Provider<Context> contextProvider) {
    assert uiModule != null;
    this.uiModule = uiModule;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SwipeColorScheme get() {
    // Each call fetches the Context again and rebuilds the two-color array, so colors are resolved
    // through whatever Context the provider returns. A null result throws a NullPointerException.
    return Preconditions.checkNotNull(
        uiModule.createSwipeColorScheme(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SwipeColorScheme> create(
      UIModule uiModule, Provider<Context> contextProvider) {
    return new UIModule_ProvideColorSchemeFactory(uiModule, contextProvider);
  }
}
