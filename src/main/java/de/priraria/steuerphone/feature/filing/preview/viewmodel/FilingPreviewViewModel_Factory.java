/*
 * Builds FilingPreviewViewModel instances that need three values known only at call time (year,
 * modifyInProgress, showChangedOnly) alongside eighteen injected dependencies. The constructor
 * stores one Provider per dependency. get() then pulls a value from each, passes twelve of them
 * plus the three call-time values to newInstance, and hands the remaining six to
 * BaseViewModelInjector and TaxDeclarationStateInjector once the instance exists. create() is a
 * static shortcut for the constructor, and newInstance() builds the view model without any member
 * injection.
 */
package de.priraria.steuerphone.feature.filing.preview.viewmodel;

import featureflags.QuestionModeFeatureFlag;

import de.priraria.feature.base.BaseViewModelInjector;
import de.priraria.steuerphone.feature.filing.preview.repository.IFilingPreviewRepository;
import de.priraria.steuerphone.feature.filing.repositories.IFilingRepository;
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService;
import de.priraria.steuerphone.filing.disposition.service.IDispositionService;

import boxfilter.BoxFilterService;

import tracking.EventTracker;

import javax.inject.Provider;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import qh.CoroutineDispatchers;

import taxviewmodel.TaxDeclarationStateInjector;

import settings.CommonSettingsRepository;

import preferences.SecureSharedPreferences;

import navigation.NavigationService;

import session.SessionHandler;

import loading.LoadingDialogService;

import taxdeclaration.TaxDeclarationStateRepository;

/**
 * It is not a dagger Factory and has no no-argument get, because the view model cannot be built
 * without the three call-time values; FilingPreviewViewModel_Factory_Impl adapts it to the
 * FilingPreviewViewModel.Factory interface.
 */
public final class FilingPreviewViewModel_Factory {
  /**
   * The first ten providers, up to sessionHandlerProvider, map one-to-one and in declaration order
   * onto the leading constructor parameters of FilingPreviewViewModel.
   */
  private final Provider<IFilingPreviewRepository> filingPreviewRepositoryProvider;

  private final Provider<CommonSettingsRepository> commonSettingsRepositoryProvider;

  private final Provider<QuestionModeFeatureFlag> questionModeFeatureFlagProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  private final Provider<IFilingInfoService> filingInfoServiceProvider;

  private final Provider<IFilingRepository> filingRepositoryProvider;

  private final Provider<IDispositionService> dispositionServiceProvider;

  private final Provider<BoxFilterService> boxFilterServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  /**
   * Feeds the constructor's intermediateTaxDeclaration parameter and is a separate provider from
   * taxDeclarationStateRepositoryProvider, which serves only member injection, so the view model
   * receives two TaxDeclarationStateRepository values from two lookups.
   */
  private final Provider<TaxDeclarationStateRepository> intermediateTaxDeclarationProvider;

  /**
   * Feeds the constructor's intermediateLoadingDialogService parameter and is separate from
   * loadingDialogServiceProvider, which serves only member injection; the two lookups may or may
   * not yield the same object, depending on how each provider is bound.
   */
  private final Provider<LoadingDialogService> intermediateLoadingDialogServiceProvider;

  /**
   * This provider and the five after it never reach the constructor; get() uses them only after
   * construction, for member injection.
   */
  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<LoadingDialogService> loadingDialogServiceProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<IntermediateExceptionService> exceptionServiceProvider;

  private final Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  /**
   * Only stores the providers; no dependency is resolved until get() runs.
   */
  public FilingPreviewViewModel_Factory(Provider<IFilingPreviewRepository> filingPreviewRepositoryProvider,
      Provider<CommonSettingsRepository> commonSettingsRepositoryProvider,
      Provider<QuestionModeFeatureFlag> questionModeFeatureFlagProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<IFilingInfoService> filingInfoServiceProvider,
      Provider<IFilingRepository> filingRepositoryProvider,
      Provider<IDispositionService> dispositionServiceProvider,
      Provider<BoxFilterService> boxFilterServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<TaxDeclarationStateRepository> intermediateTaxDeclarationProvider,
      Provider<LoadingDialogService> intermediateLoadingDialogServiceProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider,
      Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    this.filingPreviewRepositoryProvider = filingPreviewRepositoryProvider;
    this.commonSettingsRepositoryProvider = commonSettingsRepositoryProvider;
    this.questionModeFeatureFlagProvider = questionModeFeatureFlagProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.filingInfoServiceProvider = filingInfoServiceProvider;
    this.filingRepositoryProvider = filingRepositoryProvider;
    this.dispositionServiceProvider = dispositionServiceProvider;
    this.boxFilterServiceProvider = boxFilterServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.intermediateTaxDeclarationProvider = intermediateTaxDeclarationProvider;
    this.intermediateLoadingDialogServiceProvider = intermediateLoadingDialogServiceProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
  }

  /**
   * Each call asks every one of the eighteen providers for a value exactly once, so whether two
   * view models share a dependency depends on how that provider is scoped. The three call-time
   * values are placed between sessionHandler and intermediateTaxDeclaration in the constructor
   * call, so get(y, true, false) passes modifyInProgress true and showChangedOnly false at those
   * positions.
   */
  public FilingPreviewViewModel get(
      int year, boolean modifyInProgress, boolean showChangedOnly) {
    // Java evaluates these arguments left to right, so the twelve provider lookups happen in this
    // order before the constructor runs, and an exception from any of them ends the call before a
    // view model exists.
    FilingPreviewViewModel instance = newInstance(filingPreviewRepositoryProvider.get(), commonSettingsRepositoryProvider.get(), questionModeFeatureFlagProvider.get(), secureSharedPreferencesProvider.get(), filingInfoServiceProvider.get(), filingRepositoryProvider.get(), dispositionServiceProvider.get(), boxFilterServiceProvider.get(), dispatchersProvider.get(), sessionHandlerProvider.get(), year, modifyInProgress, showChangedOnly, intermediateTaxDeclarationProvider.get(), intermediateLoadingDialogServiceProvider.get());
    // Member injection runs only after construction, so nothing these six calls set is in place
    // while the FilingPreviewViewModel constructor executes. The order matches
    // FilingPreviewViewModel_MembersInjector.injectMembers.
    BaseViewModelInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.injectExceptionService(instance, exceptionServiceProvider.get());
    // Unlike the five calls above, this one goes through TaxDeclarationStateInjector instead of
    // BaseViewModelInjector.
    TaxDeclarationStateInjector.injectTaxDeclarationStateRepository(instance, taxDeclarationStateRepositoryProvider.get());
    return instance;
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order. Two pairs of
   * parameters share a type (LoadingDialogService and TaxDeclarationStateRepository), so swapping
   * either pair would still compile.
   */
  public static FilingPreviewViewModel_Factory create(
      Provider<IFilingPreviewRepository> filingPreviewRepositoryProvider,
      Provider<CommonSettingsRepository> commonSettingsRepositoryProvider,
      Provider<QuestionModeFeatureFlag> questionModeFeatureFlagProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<IFilingInfoService> filingInfoServiceProvider,
      Provider<IFilingRepository> filingRepositoryProvider,
      Provider<IDispositionService> dispositionServiceProvider,
      Provider<BoxFilterService> boxFilterServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<TaxDeclarationStateRepository> intermediateTaxDeclarationProvider,
      Provider<LoadingDialogService> intermediateLoadingDialogServiceProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider,
      Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    return new FilingPreviewViewModel_Factory(filingPreviewRepositoryProvider, commonSettingsRepositoryProvider, questionModeFeatureFlagProvider, secureSharedPreferencesProvider, filingInfoServiceProvider, filingRepositoryProvider, dispositionServiceProvider, boxFilterServiceProvider, dispatchersProvider, sessionHandlerProvider, intermediateTaxDeclarationProvider, intermediateLoadingDialogServiceProvider, authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider, taxDeclarationStateRepositoryProvider);
  }

  /**
   * Constructs the view model directly from already resolved values and performs no member
   * injection. A caller that uses it alone gets an instance without the six values get() injects,
   * and FilingPreviewViewModel_MembersInjector can supply them afterwards.
   */
  public static FilingPreviewViewModel newInstance(IFilingPreviewRepository filingPreviewRepository,
      CommonSettingsRepository commonSettingsRepository,
      QuestionModeFeatureFlag questionModeFeatureFlag,
      SecureSharedPreferences secureSharedPreferences, IFilingInfoService filingInfoService,
      IFilingRepository filingRepository, IDispositionService dispositionService,
      BoxFilterService boxFilterService, CoroutineDispatchers dispatchers,
      SessionHandler sessionHandler, int year, boolean modifyInProgress, boolean showChangedOnly,
      TaxDeclarationStateRepository intermediateTaxDeclaration,
      LoadingDialogService intermediateLoadingDialogService) {
    return new FilingPreviewViewModel(filingPreviewRepository, commonSettingsRepository, questionModeFeatureFlag, secureSharedPreferences, filingInfoService, filingRepository, dispositionService, boxFilterService, dispatchers, sessionHandler, year, modifyInProgress, showChangedOnly, intermediateTaxDeclaration, intermediateLoadingDialogService);
  }
}
