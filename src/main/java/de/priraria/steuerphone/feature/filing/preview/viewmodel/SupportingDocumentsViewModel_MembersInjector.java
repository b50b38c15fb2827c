/*
 * Sets the five post-construction dependencies on an existing SupportingDocumentsViewModel. The
 * constructor and create() only store providers. injectMembers() asks each one for a value and
 * passes it to BaseViewModelInjector, in the same order SupportingDocumentsViewModel_Factory.get()
 * uses. It serves instances built without that factory, such as through newInstance().
 */
package de.priraria.steuerphone.feature.filing.preview.viewmodel;

import de.priraria.feature.base.BaseViewModelInjector;

import dagger.MembersInjector;

import tracking.EventTracker;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import navigation.NavigationService;

import loading.LoadingDialogService;

/**
 * Unlike FilingPreviewViewModel_MembersInjector, it has no TaxDeclarationStateRepository provider
 * and no TaxDeclarationStateInjector step.
 */
public final class SupportingDocumentsViewModel_MembersInjector implements MembersInjector<SupportingDocumentsViewModel> {
  /**
   * javax.inject.Provider is written fully qualified; the simple name MembersInjector refers to the imported dagger.MembersInjector.
   */
  private final javax.inject.Provider<AuthenticationService> authenticationServiceProvider;

  private final javax.inject.Provider<EventTracker> eventTrackerProvider;

  private final javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider;

  private final javax.inject.Provider<NavigationService> navigationServiceProvider;

  private final javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider;

  /**
   * Stores providers only; nothing is resolved until injectMembers runs.
   */
  public SupportingDocumentsViewModel_MembersInjector(
      javax.inject.Provider<AuthenticationService> authenticationServiceProvider,
      javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider,
      javax.inject.Provider<NavigationService> navigationServiceProvider,
      javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider) {
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
  }

  /**
   * Static shortcut for the constructor, with the providers in the same order.
   */
  public static MembersInjector<SupportingDocumentsViewModel> create(
      javax.inject.Provider<AuthenticationService> authenticationServiceProvider,
      javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<LoadingDialogService> loadingDialogServiceProvider,
      javax.inject.Provider<NavigationService> navigationServiceProvider,
      javax.inject.Provider<IntermediateExceptionService> exceptionServiceProvider) {
    return new SupportingDocumentsViewModel_MembersInjector(authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider);
  }

  /**
   * Each call repeats all five lookups, so injecting one instance twice sets values from a second
   * round. If a provider throws, the values earlier in this order are already set and the later
   * ones are not.
   */
  @Override
  public void injectMembers(SupportingDocumentsViewModel instance) {
    BaseViewModelInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.injectExceptionService(instance, exceptionServiceProvider.get());
  }
}
