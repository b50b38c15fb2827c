package de.priraria.steuerphone.feature.filing.preview.viewmodel;

import de.priraria.feature.base.BaseViewModelInjector;

import taxdeclaration.TaxDeclarationStateRepository;

import ge.a_2;

import tracking.EventTracker;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import taxviewmodel.TaxDeclarationStateInjector;

import navigation.NavigationService;

import loading.LoadingDialogService;

/**
 * Sets the six members the view-model's constructor does not take, on an instance that already
 * exists. It runs the same steps, in the same order, as FilingPreviewViewModel_Factory.get.
 */
public final class FilingPreviewViewModel_MembersInjector implements a_2<FilingPreviewViewModel> {
  /**
   * The simple name a_2 refers to the imported ge.a_2, so the kv type must be written fully
   * qualified here and in every parameter list below.
   */
  private final kv.a_2<AuthenticationService> authenticationServiceProvider;

  private final kv.a_2<EventTracker> eventTrackerProvider;

  private final kv.a_2<LoadingDialogService> loadingDialogServiceProvider;

  private final kv.a_2<NavigationService> navigationServiceProvider;

  private final kv.a_2<IntermediateExceptionService> exceptionServiceProvider;

  private final kv.a_2<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  public FilingPreviewViewModel_MembersInjector(
      kv.a_2<AuthenticationService> authenticationServiceProvider,
      kv.a_2<EventTracker> eventTrackerProvider,
      kv.a_2<LoadingDialogService> loadingDialogServiceProvider,
      kv.a_2<NavigationService> navigationServiceProvider,
      kv.a_2<IntermediateExceptionService> exceptionServiceProvider,
      kv.a_2<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
  }

  public static a_2<FilingPreviewViewModel> create(
      kv.a_2<AuthenticationService> authenticationServiceProvider,
      kv.a_2<EventTracker> eventTrackerProvider,
      kv.a_2<LoadingDialogService> loadingDialogServiceProvider,
      kv.a_2<NavigationService> navigationServiceProvider,
      kv.a_2<IntermediateExceptionService> exceptionServiceProvider,
      kv.a_2<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    return new FilingPreviewViewModel_MembersInjector(authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider, taxDeclarationStateRepositoryProvider);
  }

  @Override
  public void injectMembers(FilingPreviewViewModel instance) {
    BaseViewModelInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.injectExceptionService(instance, exceptionServiceProvider.get());
    TaxDeclarationStateInjector.injectTaxDeclarationStateRepository(instance, taxDeclarationStateRepositoryProvider.get());
  }
}
