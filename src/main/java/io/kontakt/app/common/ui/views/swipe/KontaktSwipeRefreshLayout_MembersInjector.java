/*
 * Sets the colorScheme field of a KontaktSwipeRefreshLayout from a Provider of SwipeColorScheme,
 * as a dagger MembersInjector that create constructs.
 */
package io.kontakt.app.common.ui.views.swipe;

import dagger.MembersInjector;

import io.kontakt.app.common.ui.SwipeColorScheme;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class KontaktSwipeRefreshLayout_MembersInjector
    implements MembersInjector<KontaktSwipeRefreshLayout> {
  private final Provider<SwipeColorScheme> provider;

  public KontaktSwipeRefreshLayout_MembersInjector(Provider<SwipeColorScheme> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(KontaktSwipeRefreshLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // setupColorScheme calls getColors on this value right after inject returns, so a provider
    // yielding null would throw a NullPointerException there.
    instance.colorScheme = provider.get();
  }

  public static MembersInjector<KontaktSwipeRefreshLayout> create(
      Provider<SwipeColorScheme> provider) {
    return new KontaktSwipeRefreshLayout_MembersInjector(provider);
  }
}
