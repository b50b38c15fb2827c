package de.priraria.steuerphone.feature.filing.preview.viewmodel;

import de.priraria.feature.base.BaseViewModelInjector;

import ge.a_2;

import tracking.EventTracker;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import navigation.NavigationService;

import loading.LoadingDialogService;

/**
 * Applies to an existing SupportingDocumentsViewModel the same five injections, in the same order,
 * that SupportingDocumentsViewModel_Factory.get performs. There is no tax-declaration step.
 */
public final class SupportingDocumentsViewModel_MembersInjector implements a_2<SupportingDocumentsViewModel> {
  /**
   * kv.a_2 is fully qualified because the simple name a_2 already refers to the imported ge.a_2.
   */
  private final kv.a_2<AuthenticationService> authenticationServiceProvider;

  private final kv.a_2<EventTracker> eventTrackerProvider;

  private final kv.a_2<LoadingDialogService> loadingDialogServiceProvider;

  private final kv.a_2<NavigationService> navigationServiceProvider;

  private final kv.a_2<IntermediateExceptionService> exceptionServiceProvider;

  public SupportingDocumentsViewModel_MembersInjector(
      kv.a_2<AuthenticationService> authenticationServiceProvider,
      kv.a_2<EventTracker> eventTrackerProvider,
      kv.a_2<LoadingDialogService> loadingDialogServiceProvider,
      kv.a_2<NavigationService> navigationServiceProvider,
      kv.a_2<IntermediateExceptionService> exceptionServiceProvider) {
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.loadingDialogServiceProvider = loadingDialogServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.exceptionServiceProvider = exceptionServiceProvider;
  }

  public static a_2<SupportingDocumentsViewModel> create(
      kv.a_2<AuthenticationService> authenticationServiceProvider,
      kv.a_2<EventTracker> eventTrackerProvider,
      kv.a_2<LoadingDialogService> loadingDialogServiceProvider,
      kv.a_2<NavigationService> navigationServiceProvider,
      kv.a_2<IntermediateExceptionService> exceptionServiceProvider) {
    return new SupportingDocumentsViewModel_MembersInjector(authenticationServiceProvider, eventTrackerProvider, loadingDialogServiceProvider, navigationServiceProvider, exceptionServiceProvider);
  }

  @Override
  public void injectMembers(SupportingDocumentsViewModel instance) {
    BaseViewModelInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    BaseViewModelInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseViewModelInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
    BaseViewModelInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseViewModelInjector.injectExceptionService(instance, exceptionServiceProvider.get());
  }
}
