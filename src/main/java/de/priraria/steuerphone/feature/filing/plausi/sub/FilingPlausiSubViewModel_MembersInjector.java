package de.priraria.steuerphone.feature.filing.plausi.sub;

import de.priraria.feature.base.BaseViewModel_MembersInjector;

import ge.a_2;

import tracking.EventTracker;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import navigation.NavigationService;

import loading.LoadingDialogService;

/**
 * Fills only the five BaseViewModel fields of an existing FilingPlausiSubViewModel. The
 * constructor arguments, including comingFrom, are not touched.
 */
public final class FilingPlausiSubViewModel_MembersInjector implements a_2<FilingPlausiSubViewModel> {
  private final kv.a_2<AuthenticationService> authenticationServiceProvider;

  private final kv.a_2<EventTracker> eventTrackerProvider;

  private final kv.a_2<LoadingDialogService> loadingDialogServiceProvider;

  private final kv.a_2<NavigationService> navigationServiceProvider;

  private final kv.a_2<IntermediateExceptionService> exceptionServiceProvider;

  public FilingPlausiSubViewModel_MembersInjector(
      kv.a_2<AuthenticationService> authenticationServiceProvider,
      kv.a_2<EventTracker> eventTrackerProvider,
      kv.a_2<LoadingDialogService> loadingDialogServiceProvider,
      kv.a_2<NavigationService> navigationServiceProvider,
      kv.a_2<IntermediateExceptionService> exceptionServiceProvider) {
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
  }

  public static a_2<FilingPlausiSubViewModel> create(
      kv.a_2<AuthenticationService> authenticationServiceProvider,
      kv.a_2<EventTracker> eventTrackerProvider,
      kv.a_2<LoadingDialogService> loadingDialogServiceProvider,
      kv.a_2<NavigationService> navigationServiceProvider,
      kv.a_2<IntermediateExceptionService> exceptionServiceProvider) {
    return new FilingPlausiSubViewModel_MembersInjector(authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider);
  }

  /**
   * Makes the same assignments in the same order as FilingPlausiSubViewModel_Factory.get. A change
   * to the base-class fields has to be made in both places.
   */
  @Override
  public void injectMembers(FilingPlausiSubViewModel instance) {
    BaseViewModel_MembersInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModel_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseViewModel_MembersInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModel_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseViewModel_MembersInjector.injectExceptionService(instance, exceptionServiceProvider.get());
  }
}
