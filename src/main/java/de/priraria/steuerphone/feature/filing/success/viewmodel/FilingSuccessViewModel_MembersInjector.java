/*
 * Sets six members on an already constructed FilingSuccessViewModel. The constructor stores one
 * provider per member, and injectMembers pulls one value from each. Five of these values go to
 * BaseViewModelInjector: the authentication, tracking, loading-dialog, navigation and exception
 * services. The sixth, the tax-declaration state repository, goes to TaxDeclarationStateInjector.
 * No constructor argument is touched, so the view model must be built elsewhere first.
 */
package de.priraria.steuerphone.feature.filing.success.viewmodel;

import de.priraria.feature.base.BaseViewModelInjector;

import taxdeclaration.TaxDeclarationStateRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import tracking.EventTracker;

import exceptions.IntermediateExceptionService;

import taxstate.TaxDeclarationStateInjector;

import authentication.AuthenticationService;

import loading.LoadingDialogService;

import navigation.NavigationService;

public final class FilingSuccessViewModel_MembersInjector implements MembersInjector<FilingSuccessViewModel> {
  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<LoadingDialogService> loadingDialogServiceProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<IntermediateExceptionService> exceptionServiceProvider;

  private final Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  /**
   * Providers are stored, not resolved, so nothing is fetched until injectMembers is called;
   * create is a static shortcut to this constructor.
   */
  public FilingSuccessViewModel_MembersInjector(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider,
      Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
  }

  public static MembersInjector<FilingSuccessViewModel> create(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<LoadingDialogService> loadingDialogServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IntermediateExceptionService> exceptionServiceProvider,
      Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    return new FilingSuccessViewModel_MembersInjector(authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider, taxDeclarationStateRepositoryProvider);
  }

  /**
   * Uses the same order and the same helper calls as the member step in
   * FilingSuccessViewModel_Factory.get, so a view model built either way ends with the same six
   * members set; a change in one place needs the same change in the other.
   */
  @Override
  public void injectMembers(FilingSuccessViewModel instance) {
    BaseViewModelInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.injectExceptionService(instance, exceptionServiceProvider.get());
    // The repository goes last through TaxDeclarationStateInjector, separate from the five
    // BaseViewModelInjector calls above.
    TaxDeclarationStateInjector.injectTaxDeclarationStateRepository(instance, taxDeclarationStateRepositoryProvider.get());
  }
}
