/*
 * Supplies TagsPresenter instances by taking an ApiClient from its provider on each get call and
 * passing it to DetailsModule.createTagsPresenter.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.preview.beacon.tags.TagsPresenter;

import javax.inject.Provider;

public final class DetailsModule_ProvidesTagsPresenterFactory implements Factory<TagsPresenter> {
  private final DetailsModule module;

  private final Provider<ApiClient> apiClientProvider;

  public DetailsModule_ProvidesTagsPresenterFactory(
      DetailsModule module, Provider<ApiClient> apiClientProvider) {
    // These null checks take effect only with assertions enabled.
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public TagsPresenter get() {
    // A null presenter from the module is turned into a NullPointerException carrying this
    // message, so injection never hands out null.
    return Preconditions.checkNotNull(
        module.createTagsPresenter(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TagsPresenter> create(
      DetailsModule module, Provider<ApiClient> apiClientProvider) {
    return new DetailsModule_ProvidesTagsPresenterFactory(module, apiClientProvider);
  }
}
