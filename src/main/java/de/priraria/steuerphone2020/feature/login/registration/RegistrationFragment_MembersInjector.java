/*
 * Fills a RegistrationFragment's view model field: injectMembers takes an IRegistrationViewModel
 * from the provider and passes it to injectViewModel, which writes the field directly.
 */
package de.priraria.steuerphone2020.feature.login.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  private final Provider<IRegistrationViewModel> viewModelProvider;

  public RegistrationFragment_MembersInjector(
      Provider<IRegistrationViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<RegistrationFragment> create(
      Provider<IRegistrationViewModel> viewModelProvider) {
    return new RegistrationFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {
    // The provider is asked again on each injection.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(RegistrationFragment instance,
      IRegistrationViewModel viewModel) {
    // The field is written without a null check, and it must stay visible to this package for this
    // write to compile.
    instance.viewModel = viewModel;
  }
}
