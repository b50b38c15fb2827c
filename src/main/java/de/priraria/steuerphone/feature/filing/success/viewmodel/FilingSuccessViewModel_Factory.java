/*
 * Builds FilingSuccessViewModel instances that need three values known only at call time alongside
 * services from the dependency graph. get takes abaModel, showFarFilingReminder and isAEAvailable,
 * pulls seven services from stored providers and constructs the view model through newInstance. It
 * then sets six more members through BaseViewModelInjector and TaxDeclarationStateInjector.
 * FilingSuccessViewModel_Factory_Impl wraps this class to expose it as
 * FilingSuccessViewModel.Factory, and the static create and newInstance offer construction without
 * going through get.
 */
package de.priraria.steuerphone.feature.filing.success.viewmodel;

import de.priraria.feature.base.BaseViewModelInjector;
import de.priraria.steuerphone.feature.filing.preview.model.SendABAModel;
import de.priraria.steuerphone.feature.filing.repositories.IFilingRepository;
import de.priraria.steuerphone.feature.filing.service.FilingDocumentsService;
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService;

import taxdeclaration.TaxDeclarationStateRepository;

import tracking.EventTracker;

import javax.inject.Provider;

import cache.CacheRepository;

import taxstate.TaxDeclarationStateInjector;

import purchase.PurchaseManager;

import qh.CoroutineDispatchers;

import session.SessionHandler;

import authentication.AuthenticationService;

import loading.LoadingDialogService;

import navigation.NavigationService;

import exceptions.IntermediateExceptionService;

public final class FilingSuccessViewModel_Factory {
  /**
   * The first seven providers feed the constructor; the last six, from
   * authenticationServiceProvider on, feed member injection after construction.
   */
  private final Provider<IFilingRepository> repositoryProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<IFilingInfoService> filingInfoServiceProvider;

  private final Provider<FilingDocumentsService> filingDocumentsServiceProvider;

  private final Provider<PurchaseManager> purchaseManagerProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<LoadingDialogService> loadingDialogServiceProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<IntermediateExceptionService> exceptionServiceProvider;

  private final Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  /**
   * Only stores the providers; none is queried here, and every later get call queries each of the
   * thirteen providers once.
   */
  public FilingSuccessViewModel_Factory(Provider<IFilingRepository> repositoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<IFilingInfoService> filingInfoServiceProvider,
      Provider<FilingDocumentsService> filingDocumentsServiceProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider,
      Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.filingInfoServiceProvider = filingInfoServiceProvider;
    this.filingDocumentsServiceProvider = filingDocumentsServiceProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
  }

  /**
   * Example: get(model, true, false) constructs with model, true and false placed after
   * sessionHandler, in that order, then fills the authentication, tracking, loading-dialog,
   * navigation, exception and tax-state members.
   */
  public FilingSuccessViewModel get(SendABAModel abaModel, boolean showFarFilingReminder,
      boolean isAEAvailable) {
    // The runtime arguments follow the seven services in constructor order; swapping the two
    // booleans would still compile yet silently flip their meaning.
    FilingSuccessViewModel instance = newInstance(repositoryProvider.get(), cacheRepositoryProvider.get(), filingInfoServiceProvider.get(), filingDocumentsServiceProvider.get(), purchaseManagerProvider.get(), dispatchersProvider.get(), sessionHandlerProvider.get(), abaModel, showFarFilingReminder, isAEAvailable);
    // These run after the constructor returns, so code inside the FilingSuccessViewModel
    // constructor does not yet see these six members as set by this factory; the order matches
    // FilingSuccessViewModel_MembersInjector.
    BaseViewModelInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.injectExceptionService(instance, exceptionServiceProvider.get());
    // The tax-declaration state repository comes through its own injector rather than
    // BaseViewModelInjector, so it is set last.
    TaxDeclarationStateInjector.injectTaxDeclarationStateRepository(instance, taxDeclarationStateRepositoryProvider.get());
    return instance;
  }

  /**
   * Forwards the thirteen providers unchanged to the constructor and queries none of them.
   */
  public static FilingSuccessViewModel_Factory create(Provider<IFilingRepository> repositoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<IFilingInfoService> filingInfoServiceProvider,
      Provider<FilingDocumentsService> filingDocumentsServiceProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider,
      Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    return new FilingSuccessViewModel_Factory(repositoryProvider, cacheRepositoryProvider, filingInfoServiceProvider, filingDocumentsServiceProvider, purchaseManagerProvider, dispatchersProvider, sessionHandlerProvider, authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider, taxDeclarationStateRepositoryProvider);
  }

  /**
   * Plain construction with no member injection: a view model made here lacks the six members get
   * sets, unless the caller injects them, for example through
   * FilingSuccessViewModel_MembersInjector.
   */
  public static FilingSuccessViewModel newInstance(IFilingRepository repository,
      CacheRepository cacheRepository, IFilingInfoService filingInfoService,
      FilingDocumentsService filingDocumentsService, PurchaseManager purchaseManager,
      CoroutineDispatchers dispatchers, SessionHandler sessionHandler, SendABAModel abaModel,
      boolean showFarFilingReminder, boolean isAEAvailable) {
    return new FilingSuccessViewModel(repository, cacheRepository, filingInfoService, filingDocumentsService, purchaseManager, dispatchers, sessionHandler, abaModel, showFarFilingReminder, isAEAvailable);
  }
}
