/*
 * Injects an IApplicationViewModel into a BaseApplication. It holds no setter of its own.
 * injectMembers takes one value from the provider and passes it to
 * BuhlApplication_MembersInjector.injectApplicationViewModel, so the field written is
 * applicationViewModel as seen through BuhlApplication.
 */
package de.priraria.steuerphone2020.global;

import dagger.MembersInjector;

import de.priraria.steuerphone2020.global.viewmodel.IApplicationViewModel;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseApplication_MembersInjector implements MembersInjector<BaseApplication> {
  private final Provider<IApplicationViewModel> applicationViewModelProvider;

  public BaseApplication_MembersInjector(
      Provider<IApplicationViewModel> applicationViewModelProvider) {
    this.applicationViewModelProvider = applicationViewModelProvider;
  }

  public static MembersInjector<BaseApplication> create(
      Provider<IApplicationViewModel> applicationViewModelProvider) {
    return new BaseApplication_MembersInjector(applicationViewModelProvider);
  }

  @Override
  public void injectMembers(BaseApplication instance) {
    // Passing a BaseApplication where a BuhlApplication is expected compiles only because
    // BaseApplication is assignable to BuhlApplication; the provider is queried once per call.
    BuhlApplication_MembersInjector.injectApplicationViewModel(instance, applicationViewModelProvider.get());
  }
}
