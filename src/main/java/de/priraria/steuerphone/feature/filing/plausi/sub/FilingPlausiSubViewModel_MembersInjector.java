/*
 * Sets the five services that FilingPlausiSubViewModel takes from its base view model, on an
 * instance that already exists. It holds one provider per service, given to the constructor or to
 * the static create. injectMembers fetches each value and passes it to
 * BaseViewModel_MembersInjector. These are the same writes, in the same order, as the end of
 * FilingPlausiSubViewModel_Factory.get. Constructor arguments such as comingFrom are left
 * untouched.
 */
package de.priraria.steuerphone.feature.filing.plausi.sub;

import de.priraria.feature.base.BaseViewModel_MembersInjector;

import dagger.MembersInjector;

import tracking.EventTracker;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import navigation.NavigationService;

import loading.LoadingDialogService;

public final class FilingPlausiSubViewModel_MembersInjector implements MembersInjector<FilingPlausiSubViewModel> {
  private final javax.inject.Provider<AuthenticationService> authenticationServiceProvider;

  private final javax.inject.Provider<EventTracker> eventTrackerProvider;

  private final javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider;

  private final javax.inject.Provider<NavigationService> navigationServiceProvider;

  private final javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider;

  public FilingPlausiSubViewModel_MembersInjector(
      javax.inject.Provider<AuthenticationService> authenticationServiceProvider,
      javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider,
      javax.inject.Provider<NavigationService> navigationServiceProvider,
      javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider) {
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
  }

  /**
   * Returns a new injector on every call. The providers are only stored, so nothing is resolved
   * until injectMembers runs.
   */
  public static MembersInjector<FilingPlausiSubViewModel> create(
      javax.inject.Provider<AuthenticationService> authenticationServiceProvider,
      javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider,
      javax.inject.Provider<NavigationService> navigationServiceProvider,
      javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider) {
    return new FilingPlausiSubViewModel_MembersInjector(authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider);
  }

  @Override
  public void injectMembers(FilingPlausiSubViewModel instance) {
    // Order is authentication, event tracking, loading dialog, navigation, exceptions, matching
    // FilingPlausiSubViewModel_Factory.get. If one provider's get throws, the services before it
    // stay set and those after it stay unset.
    BaseViewModel_MembersInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModel_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseViewModel_MembersInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModel_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseViewModel_MembersInjector.injectExceptionService(instance, exceptionServiceProvider.get());
  }
}
