/*
 * Produces CheckAssessmentViewModel instances for the dependency graph. Each get() reads every
 * Provider afresh, builds the view model through newInstance from the filing info, tax year,
 * dispatcher and session dependencies, and then fills its base-class services through
 * BaseViewModelInjector. The constructor and create() only store the Provider references, and
 * nothing is resolved until get(). newInstance is static, so the construction step can be used
 * with plain values and no Provider sources.
 */
package de.priraria.steuerphone.feature.filing.checkAssessmentType.viewModel;

import de.priraria.feature.base.BaseViewModelInjector;
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService;

import tracking.EventTracker;

import javax.inject.Provider;

import qh.TaxYearProvider;

import dagger.internal.Factory;

import session.SessionHandler;

import authentication.AuthenticationService;

import loading.LoadingDialogService;

import navigation.NavigationService;

import exceptions.IntermediateExceptionService;

import qh.CoroutineDispatchers;

/**
 * Builds a CheckAssessmentViewModel from nine Provider sources. Four go to the constructor and five are
 * set afterwards through BaseViewModelInjector.
 */
public final class CheckAssessmentViewModel_Factory implements Factory<CheckAssessmentViewModel> {
  private final Provider<IFilingInfoService> filingInfoServiceProvider;

  private final Provider<TaxYearProvider> taxYearProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<LoadingDialogService> loadingDialogServiceProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<IntermediateExceptionService> exceptionServiceProvider;

  /**
   * Stores the nine Provider references unread. create() passes them in this same parameter order.
   */
  public CheckAssessmentViewModel_Factory(
      Provider<IFilingInfoService> filingInfoServiceProvider,
      Provider<TaxYearProvider> taxYearProvider, Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider) {
    this.filingInfoServiceProvider = filingInfoServiceProvider;
    this.taxYearProvider = taxYearProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
  }

  @Override
  public CheckAssessmentViewModel get() {
    // Constructor dependencies are resolved first, in parameter order. If one of these Provider
    // sources throws, get() stops before any setter runs.
    CheckAssessmentViewModel instance = newInstance(filingInfoServiceProvider.get(), taxYearProvider.get(), dispatchersProvider.get(), sessionHandlerProvider.get());
    // The base services are set after construction, so the view model's constructor cannot use
    // them. They are set in the same order that CheckAssessmentViewModel_MembersInjector uses.
    BaseViewModelInjector.setAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.setEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.setLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.setNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.setExceptionService(instance, exceptionServiceProvider.get());
    // Each call returns a new instance; this class keeps none.
    return instance;
  }

  /**
   * Static entry point that forwards its arguments unchanged to the constructor.
   */
  public static CheckAssessmentViewModel_Factory create(
      Provider<IFilingInfoService> filingInfoServiceProvider,
      Provider<TaxYearProvider> taxYearProvider, Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider) {
    return new CheckAssessmentViewModel_Factory(filingInfoServiceProvider, taxYearProvider, dispatchersProvider, sessionHandlerProvider, authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider);
  }

  /**
   * Takes plain values rather than Provider sources, so no lookups happen here, and the base
   * services are not set.
   */
  public static CheckAssessmentViewModel newInstance(IFilingInfoService filingInfoService,
      TaxYearProvider taxYearProvider, CoroutineDispatchers dispatchers,
      SessionHandler sessionHandler) {
    return new CheckAssessmentViewModel(filingInfoService, taxYearProvider, dispatchers, sessionHandler);
  }
}
