/*
 * Fills a TwoFAFragment's view model field: injectMembers takes an ITwoFAViewModel from the
 * provider and passes it to injectViewModel, which writes the field directly.
 */
package de.priraria.steuerphone2020.feature.login.twofactorauthentification;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TwoFAFragment_MembersInjector implements MembersInjector<TwoFAFragment> {
  private final Provider<ITwoFAViewModel> viewModelProvider;

  public TwoFAFragment_MembersInjector(Provider<ITwoFAViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<TwoFAFragment> create(
      Provider<ITwoFAViewModel> viewModelProvider) {
    return new TwoFAFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(TwoFAFragment instance) {
    // The provider is asked again on each injection.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(TwoFAFragment instance, ITwoFAViewModel viewModel) {
    // No null check here, and the field must stay visible to this package for this write to
    // compile.
    instance.viewModel = viewModel;
  }
}
