package de.priraria.steuerphone.feature.filing.checkAssessmentType.viewModel;

import de.priraria.feature.base.BaseViewModelInjector;

import ge.a_2;

import tracking.EventTracker;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import loading.LoadingDialogService;

import navigation.NavigationService;

/**
 * Sets the five base-class services on an existing CheckAssessmentViewModel; the
 * constructor-injected dependencies are not touched here.
 */
public final class CheckAssessmentViewModel_MembersInjector implements a_2<CheckAssessmentViewModel> {
  private final kv.a_2<AuthenticationService> authenticationServiceProvider;

  private final kv.a_2<EventTracker> eventTrackerProvider;

  private final kv.a_2<LoadingDialogService> loadingDialogServiceProvider;

  private final kv.a_2<NavigationService> navigationServiceProvider;

  private final kv.a_2<IntermediateExceptionService> exceptionServiceProvider;

  public CheckAssessmentViewModel_MembersInjector(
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

  /**
   * Returns the interface type, so callers depend only on a_2 and not on this class.
   */
  public static a_2<CheckAssessmentViewModel> create(
      kv.a_2<AuthenticationService> authenticationServiceProvider,
      kv.a_2<EventTracker> eventTrackerProvider,
      kv.a_2<LoadingDialogService> loadingDialogServiceProvider,
      kv.a_2<NavigationService> navigationServiceProvider,
      kv.a_2<IntermediateExceptionService> exceptionServiceProvider) {
    return new CheckAssessmentViewModel_MembersInjector(authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider);
  }

  @Override
  public void injectMembers(CheckAssessmentViewModel instance) {
    // Same setter calls, in the same order, as CheckAssessmentViewModel_Factory.get(); a change to
    // one should be mirrored in the other. Repeated calls set all five again.
    BaseViewModelInjector.setAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.setEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.setLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.setNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.setExceptionService(instance, exceptionServiceProvider.get());
  }
}
