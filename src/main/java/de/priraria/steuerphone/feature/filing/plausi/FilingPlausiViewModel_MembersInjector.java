/*
 * Sets the seven injected fields of an already built FilingPlausiViewModel, reading one value from
 * each provider on every call to injectMembers. Five values go through BaseViewModelInjector, one
 * through TaxDeclarationStateInjector, and the refund service through this class's static
 * injectRefundService. FilingPlausiViewModel_Factory.get performs the same seven assignments in
 * the same order right after construction. It calls injectRefundService directly rather than going
 * through this injector. The constructor and create take the providers in one fixed order that
 * matches the fields.
 */
package de.priraria.steuerphone.feature.filing.plausi;

import dagger.MembersInjector;

import de.priraria.feature.base.BaseViewModelInjector;

import declaration.TaxDeclarationStateInjector;

import taxdeclaration.TaxDeclarationStateRepository;

import tracking.EventTracker;

import javax.inject.Provider;

import exceptions.IntermediateExceptionService;

import authentication.AuthenticationService;

import loading.LoadingDialogService;

import navigation.NavigationService;

import refund.RefundService;

public final class FilingPlausiViewModel_MembersInjector implements MembersInjector<FilingPlausiViewModel> {
    private final Provider<AuthenticationService> authenticationServiceProvider;

    private final Provider<EventTracker> eventTrackerProvider;

    private final Provider<LoadingDialogService> loadingDialogServiceProvider;

    private final Provider<NavigationService> navigationServiceProvider;

    private final Provider<IntermediateExceptionService> exceptionServiceProvider;

    private final Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

    private final Provider<RefundService> refundServiceProvider;

    /**
     * The constructor only stores the providers. None of them is read until injectMembers, so
     * building the injector has no effect on the dependencies.
     */
    public FilingPlausiViewModel_MembersInjector(
            Provider<AuthenticationService> authenticationServiceProvider,
            Provider<EventTracker> eventTrackerProvider,
            Provider<LoadingDialogService> loadingDialogServiceProvider,
            Provider<NavigationService> navigationServiceProvider,
            Provider<IntermediateExceptionService> exceptionServiceProvider,
            Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
            Provider<RefundService> refundServiceProvider) {
        this.authenticationServiceProvider = authenticationServiceProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.loadingDialogServiceProvider = loadingDialogServiceProvider;
        this.navigationServiceProvider = navigationServiceProvider;
        this.exceptionServiceProvider = exceptionServiceProvider;
        this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
        this.refundServiceProvider = refundServiceProvider;
    }

    /**
     * Returns a new injector on each call, and injectors built from the same providers behave
     * alike.
     */
    public static MembersInjector<FilingPlausiViewModel> create(
            Provider<AuthenticationService> authenticationServiceProvider,
            Provider<EventTracker> eventTrackerProvider,
            Provider<LoadingDialogService> loadingDialogServiceProvider,
            Provider<NavigationService> navigationServiceProvider,
            Provider<IntermediateExceptionService> exceptionServiceProvider,
            Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
            Provider<RefundService> refundServiceProvider) {
        return new FilingPlausiViewModel_MembersInjector(
                authenticationServiceProvider,
                eventTrackerProvider,
                loadingDialogServiceProvider,
                navigationServiceProvider,
                exceptionServiceProvider,
                taxDeclarationStateRepositoryProvider,
                refundServiceProvider);
    }

    @Override
    public void injectMembers(FilingPlausiViewModel instance) {
        BaseViewModelInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
        BaseViewModelInjector.injectEventTracker(instance, eventTrackerProvider.get());
        BaseViewModelInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
        BaseViewModelInjector.injectNavigationService(instance, navigationServiceProvider.get());
        BaseViewModelInjector.injectExceptionService(instance, exceptionServiceProvider.get());
        TaxDeclarationStateInjector.injectTaxDeclarationStateRepository(instance, taxDeclarationStateRepositoryProvider.get());
        injectRefundService(instance, refundServiceProvider.get());
    }

    /**
     * Assigns the field directly, so refundService must stay visible to this package.
     * FilingPlausiViewModel_Factory.get also calls this method, so both paths set the field
     * identically.
     */
    public static void injectRefundService(FilingPlausiViewModel instance,
                                           RefundService refundService) {
        instance.refundService = refundService;
    }
}
