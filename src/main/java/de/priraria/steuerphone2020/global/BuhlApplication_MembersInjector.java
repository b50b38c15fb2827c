/*
 * Injects an IApplicationViewModel into the applicationViewModel field of a BuhlApplication.
 * create wraps a provider, and injectMembers pulls one value from it per call. That value goes to
 * the static injectApplicationViewModel, which BaseApplication_MembersInjector also calls to fill
 * the same field on its instances.
 */
package de.priraria.steuerphone2020.global;

import dagger.MembersInjector;

import de.priraria.steuerphone2020.global.viewmodel.IApplicationViewModel;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BuhlApplication_MembersInjector implements MembersInjector<BuhlApplication> {
  private final Provider<IApplicationViewModel> applicationViewModelProvider;

  public BuhlApplication_MembersInjector(
      Provider<IApplicationViewModel> applicationViewModelProvider) {
    this.applicationViewModelProvider = applicationViewModelProvider;
  }

  public static MembersInjector<BuhlApplication> create(
      Provider<IApplicationViewModel> applicationViewModelProvider) {
    return new BuhlApplication_MembersInjector(applicationViewModelProvider);
  }

  @Override
  public void injectMembers(BuhlApplication instance) {
    // Each injection asks the provider again rather than reusing an earlier value.
    injectApplicationViewModel(instance, applicationViewModelProvider.get());
  }

  public static void injectApplicationViewModel(BuhlApplication instance,
      IApplicationViewModel applicationViewModel) {
    // Direct field write from this package; it overwrites any earlier value, and
    // applicationViewModel must not be private for it to compile.
    instance.applicationViewModel = applicationViewModel;
  }
}
