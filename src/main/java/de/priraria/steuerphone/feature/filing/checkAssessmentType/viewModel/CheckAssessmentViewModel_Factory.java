package de.priraria.steuerphone.feature.filing.checkAssessmentType.viewModel;

import de.priraria.feature.base.BaseViewModelInjector;
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService;

import tracking.EventTracker;

import kv.a_2;

import qh.TaxYearProvider;

import se.b_2;

import session.SessionHandler2;

import authentication.AuthenticationService;

import loading.LoadingDialogService;

import navigation.NavigationService;

import exceptions.IntermediateExceptionService;

import qh.CoroutineDispatchers;

/**
 * Builds a CheckAssessmentViewModel from nine a_2 sources. Four go to the constructor and five are
 * set afterwards through BaseViewModelInjector.
 */
public final class CheckAssessmentViewModel_Factory implements b_2<CheckAssessmentViewModel> {
  private final a_2<IFilingInfoService> filingInfoServiceProvider;

  private final a_2<TaxYearProvider> taxYearProvider;

  private final a_2<CoroutineDispatchers> dispatchersProvider;

  private final a_2<SessionHandler2> sessionHandlerProvider;

  private final a_2<AuthenticationService> authenticationServiceProvider;

  private final a_2<EventTracker> eventTrackerProvider;

  private final a_2<LoadingDialogService> loadingDialogServiceProvider;

  private final a_2<NavigationService> navigationServiceProvider;

  private final a_2<IntermediateExceptionService> exceptionServiceProvider;

  public CheckAssessmentViewModel_Factory(
      a_2<IFilingInfoService> filingInfoServiceProvider,
      a_2<TaxYearProvider> taxYearProvider, a_2<CoroutineDispatchers> dispatchersProvider,
      a_2<SessionHandler2> sessionHandlerProvider,
      a_2<AuthenticationService> authenticationServiceProvider,
      a_2<EventTracker> eventTrackerProvider,
      a_2<LoadingDialogService> loadingDialogServiceProvider,
      a_2<NavigationService> navigationServiceProvider,
      a_2<IntermediateExceptionService> exceptionServiceProvider) {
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
    // Every call constructs a new instance; nothing is cached in this factory.
    CheckAssessmentViewModel instance = newInstance(filingInfoServiceProvider.get(), taxYearProvider.get(), dispatchersProvider.get(), sessionHandlerProvider.get());
    // These five setters mirror CheckAssessmentViewModel_MembersInjector.injectMembers, so keep
    // both in step when base-class dependencies change.
    BaseViewModelInjector.setAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.setEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.setLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.setNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.setExceptionService(instance, exceptionServiceProvider.get());
    return instance;
  }

  /**
   * Static entry point taking the same nine sources in constructor order, so argument order must
   * match it exactly.
   */
  public static CheckAssessmentViewModel_Factory create(
      a_2<IFilingInfoService> filingInfoServiceProvider,
      a_2<TaxYearProvider> taxYearProvider, a_2<CoroutineDispatchers> dispatchersProvider,
      a_2<SessionHandler2> sessionHandlerProvider,
      a_2<AuthenticationService> authenticationServiceProvider,
      a_2<EventTracker> eventTrackerProvider,
      a_2<LoadingDialogService> loadingDialogServiceProvider,
      a_2<NavigationService> navigationServiceProvider,
      a_2<IntermediateExceptionService> exceptionServiceProvider) {
    return new CheckAssessmentViewModel_Factory(filingInfoServiceProvider, taxYearProvider, dispatchersProvider, sessionHandlerProvider, authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider);
  }

  /**
   * Constructs the view model without the five base-class services; a direct caller must set them
   * itself, as get() does.
   */
  public static CheckAssessmentViewModel newInstance(IFilingInfoService filingInfoService,
      TaxYearProvider taxYearProvider, CoroutineDispatchers dispatchers,
      SessionHandler2 sessionHandler) {
    return new CheckAssessmentViewModel(filingInfoService, taxYearProvider, dispatchers, sessionHandler);
  }
}
