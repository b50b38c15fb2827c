/*
 * Builds FilingPlausiSubViewModel instances that need a FilingPlausiSubFragmentComingFrom from the
 * caller plus dependencies from seven providers. get passes comingFrom, the dispatchers and the
 * session handler to the constructor through newInstance. It then sets five base view-model fields
 * through BaseViewModel_MembersInjector and returns the instance.
 * FilingPlausiSubViewModel_Factory_Impl wraps this class, so code holding a
 * FilingPlausiSubViewModel.Factory ends up in get. Nothing is cached: each call builds a new view
 * model.
 */
package de.priraria.steuerphone.feature.filing.plausi.sub;

import de.priraria.feature.base.BaseViewModel_MembersInjector;

import tracking.EventTracker;

import javax.inject.Provider;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import qh.CoroutineDispatchers;

import navigation.NavigationService;

import session.SessionHandler;

import loading.LoadingDialogService;

public final class FilingPlausiSubViewModel_Factory {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<LoadingDialogService> loadingDialogServiceProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<IntermediateExceptionService> exceptionServiceProvider;

  public FilingPlausiSubViewModel_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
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
   * Only stores the seven providers. None of them is queried until get runs.
   */
  public static FilingPlausiSubViewModel_Factory create(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider) {
    return new FilingPlausiSubViewModel_Factory(dispatchersProvider, sessionHandlerProvider, authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider);
  }

  /**
   * Uses constructor arguments only. A view model made here lacks the five services that get sets
   * afterwards, so a caller that uses this directly must inject them separately, for example with
   * FilingPlausiSubViewModel_MembersInjector.
   */
  public static FilingPlausiSubViewModel newInstance(FilingPlausiSubFragmentComingFrom comingFrom,
      CoroutineDispatchers dispatchers, SessionHandler sessionHandler) {
    return new FilingPlausiSubViewModel(comingFrom, dispatchers, sessionHandler);
  }

  /**
   * comingFrom is not kept by the factory. It goes unchanged into this one instance, so two calls
   * with different values give two independent view models.
   */
  public FilingPlausiSubViewModel get(FilingPlausiSubFragmentComingFrom comingFrom) {
    FilingPlausiSubViewModel instance = newInstance(comingFrom, dispatchersProvider.get(), sessionHandlerProvider.get());
    // These services are set only after the constructor has returned. Code in the
    // FilingPlausiSubViewModel constructor or its field initializers therefore sees them unset.
    BaseViewModel_MembersInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModel_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseViewModel_MembersInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModel_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseViewModel_MembersInjector.injectExceptionService(instance, exceptionServiceProvider.get());
    return instance;
  }
}
