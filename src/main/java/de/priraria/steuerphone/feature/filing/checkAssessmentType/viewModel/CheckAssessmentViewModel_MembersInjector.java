/*
 * Fills the five base services of an existing CheckAssessmentViewModel. The constructor stores the
 * Provider references, and each injectMembers call reads all five again and hands the values to
 * BaseViewModelInjector setters, in the same order CheckAssessmentViewModel_Factory uses after
 * construction. Unlike that factory, this class never creates the view model; the caller passes it
 * in. create() returns it typed as MembersInjector.
 */
package de.priraria.steuerphone.feature.filing.checkAssessmentType.viewModel;

import de.priraria.feature.base.BaseViewModelInjector;

import dagger.MembersInjector;

import tracking.EventTracker;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import loading.LoadingDialogService;

import navigation.NavigationService;

public final class CheckAssessmentViewModel_MembersInjector implements MembersInjector<CheckAssessmentViewModel> {
  private final javax.inject.Provider<AuthenticationService> authenticationServiceProvider;

  private final javax.inject.Provider<EventTracker> eventTrackerProvider;

  private final javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider;

  private final javax.inject.Provider<NavigationService> navigationServiceProvider;

  private final javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider;

  /**
   * Keeps the Provider references without reading them, so nothing is resolved at construction.
   */
  public CheckAssessmentViewModel_MembersInjector(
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
   * Returns the interface type, so callers depend only on MembersInjector and not on this class.
   */
  public static MembersInjector<CheckAssessmentViewModel> create(
      javax.inject.Provider<AuthenticationService> authenticationServiceProvider,
      javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider,
      javax.inject.Provider<NavigationService> navigationServiceProvider,
      javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider) {
    return new CheckAssessmentViewModel_MembersInjector(authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider);
  }

  @Override
  public void injectMembers(CheckAssessmentViewModel instance) {
    // Each setter gets a fresh Provider result. If one Provider throws, the setters before it have
    // already run, and the instance is left with only those services set.
    BaseViewModelInjector.setAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.setEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.setLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.setNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.setExceptionService(instance, exceptionServiceProvider.get());
  }
}
