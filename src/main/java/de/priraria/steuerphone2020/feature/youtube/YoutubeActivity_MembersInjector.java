/*
 * Fills the viewModel field of an existing YoutubeActivity with a value taken from the held
 * provider. injectMembers must run on the activity before anything reads viewModel. The static
 * injectViewModel lets a caller set the field with a given value without a provider.
 */
package de.priraria.steuerphone2020.feature.youtube;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class YoutubeActivity_MembersInjector implements MembersInjector<YoutubeActivity> {
  private final Provider<IYoutubeViewModel> viewModelProvider;

  public YoutubeActivity_MembersInjector(Provider<IYoutubeViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<YoutubeActivity> create(
      Provider<IYoutubeViewModel> viewModelProvider) {
    return new YoutubeActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(YoutubeActivity instance) {
    // Takes one new value from the provider per call, so injecting twice can replace the field
    // with a different view model.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(YoutubeActivity instance, IYoutubeViewModel viewModel) {
    // A plain field write from another class, which compiles only while viewModel is not private.
    instance.viewModel = viewModel;
  }
}
