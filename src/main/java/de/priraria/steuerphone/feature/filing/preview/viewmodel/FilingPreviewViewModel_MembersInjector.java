/*
 * Sets the six post-construction dependencies on an existing FilingPreviewViewModel. The
 * constructor and create() only store providers. injectMembers() then asks each provider for a
 * value and passes it to BaseViewModelInjector or TaxDeclarationStateInjector, in the same order
 * FilingPreviewViewModel_Factory.get() uses after building its instance. It covers instances built
 * without that factory's get(), for example through newInstance().
 */
package de.priraria.steuerphone.feature.filing.preview.viewmodel;

import de.priraria.feature.base.BaseViewModelInjector;

import taxdeclaration.TaxDeclarationStateRepository;

import dagger.MembersInjector;

import tracking.EventTracker;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import taxviewmodel.TaxDeclarationStateInjector;

import navigation.NavigationService;

import loading.LoadingDialogService;

/**
 * Its providers are exactly the member-injection group of FilingPreviewViewModel_Factory; the
 * dependencies that reach only the constructor and the three call-time values do not appear here.
 */
public final class FilingPreviewViewModel_MembersInjector implements MembersInjector<FilingPreviewViewModel> {
  /**
   * The simple name MembersInjector refers to the imported dagger.MembersInjector; the javax.inject.Provider type is written fully
   * qualified here and in every parameter list below.
   */
  private final javax.inject.Provider<AuthenticationService> authenticationServiceProvider;

  private final javax.inject.Provider<EventTracker> eventTrackerProvider;

  private final javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider;

  private final javax.inject.Provider<NavigationService> navigationServiceProvider;

  private final javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider;

  /**
   * Used through TaxDeclarationStateInjector, unlike the other five fields, which go through
   * BaseViewModelInjector.
   */
  private final javax.inject.Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  /**
   * Stores providers only; no value is resolved until injectMembers runs.
   */
  public FilingPreviewViewModel_MembersInjector(
      javax.inject.Provider<AuthenticationService> authenticationServiceProvider,
      javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider,
      javax.inject.Provider<NavigationService> navigationServiceProvider,
      javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider,
      javax.inject.Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
  }

  /**
   * Static shortcut for the constructor, taking the providers in the same order.
   */
  public static MembersInjector<FilingPreviewViewModel> create(
      javax.inject.Provider<AuthenticationService> authenticationServiceProvider,
      javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider,
      javax.inject.Provider<NavigationService> navigationServiceProvider,
      javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider,
      javax.inject.Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    return new FilingPreviewViewModel_MembersInjector(authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider, taxDeclarationStateRepositoryProvider);
  }

  /**
   * Each call asks all six providers again, so injecting one instance twice sets values obtained
   * by a second round of lookups. If a provider throws, the values before it in this order have
   * already been set and the ones after it have not.
   */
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
