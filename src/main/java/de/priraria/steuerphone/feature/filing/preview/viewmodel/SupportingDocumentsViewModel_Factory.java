/*
 * Builds SupportingDocumentsViewModel instances that need no call-time arguments. get() resolves
 * the coroutine dispatchers and the session handler, passes them to newInstance for construction,
 * then sets five more values through BaseViewModelInjector before returning. create() is a static
 * shortcut for the constructor, and newInstance() builds the view model without member injection.
 */
package de.priraria.steuerphone.feature.filing.preview.viewmodel;

import de.priraria.feature.base.BaseViewModelInjector;

import tracking.EventTracker;

import javax.inject.Provider;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import qh.CoroutineDispatchers;

import dagger.internal.Factory;

import navigation.NavigationService;

import session.SessionHandler;

import loading.LoadingDialogService;

/**
 * Implements dagger.internal.Factory, so it can itself serve as a Provider of the view model,
 * unlike FilingPreviewViewModel_Factory, which needs call-time values.
 */
public final class SupportingDocumentsViewModel_Factory implements Factory<SupportingDocumentsViewModel> {
  /**
   * Only this provider and sessionHandlerProvider reach the constructor; the other five are used
   * solely for member injection after construction.
   */
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<LoadingDialogService> loadingDialogServiceProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<IntermediateExceptionService> exceptionServiceProvider;

  /**
   * Stores providers only; nothing is resolved here.
   */
  public SupportingDocumentsViewModel_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
  }

  /**
   * Every call performs seven provider lookups in this order and returns a new view model. An
   * exception from any lookup ends the call, and one thrown during injection discards the instance
   * that was already constructed.
   */
  @Override
  public SupportingDocumentsViewModel get() {
    SupportingDocumentsViewModel instance = newInstance(dispatchersProvider.get(), sessionHandlerProvider.get());
    // No TaxDeclarationStateInjector call follows, unlike in FilingPreviewViewModel_Factory, so
    // this view model receives only these five injected values, matching
    // SupportingDocumentsViewModel_MembersInjector.
    BaseViewModelInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.injectExceptionService(instance, exceptionServiceProvider.get());
    return instance;
  }

  public static SupportingDocumentsViewModel_Factory create(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider) {
    return new SupportingDocumentsViewModel_Factory(dispatchersProvider, sessionHandlerProvider, authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider);
  }

  /**
   * Constructs without member injection, so the five values get() sets afterwards are absent
   * unless a caller injects them, for example with SupportingDocumentsViewModel_MembersInjector.
   */
  public static SupportingDocumentsViewModel newInstance(CoroutineDispatchers dispatchers,
      SessionHandler sessionHandler) {
    return new SupportingDocumentsViewModel(dispatchers, sessionHandler);
  }
}
