/*
 * Fills the presenter field of a TagsActivity from a Dagger provider. The constructor, or create,
 * keeps the provider. Each injectMembers call assigns presenterProvider.get() and throws
 * NullPointerException for a null activity.
 */
package io.kontakt.app.preview.beacon.tags;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TagsActivity_MembersInjector implements MembersInjector<TagsActivity> {
  private final Provider<TagsPresenter> presenterProvider;

  public TagsActivity_MembersInjector(Provider<TagsPresenter> presenterProvider) {  
    // This check runs only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TagsActivity> create(Provider<TagsPresenter> presenterProvider) {  
      return new TagsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TagsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
