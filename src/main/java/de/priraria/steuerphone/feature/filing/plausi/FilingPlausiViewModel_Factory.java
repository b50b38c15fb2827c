/*
 * Builds a FilingPlausiViewModel in two stages: first a constructor call with ten
 * provider-supplied dependencies plus a comingFrom value from the caller, then field injection of
 * seven more. The seventeen providers are stored when the factory is made and read on every get,
 * so each view model receives whatever its providers return at that moment.
 * FilingPlausiViewModel_Factory_Impl delegates to get. newInstance is the plain constructor step
 * that get uses, and it can also be called with ready objects. The field-injection step repeats,
 * in the same order, the assignments of FilingPlausiViewModel_MembersInjector.injectMembers.
 */
package de.priraria.steuerphone.feature.filing.plausi;

import de.priraria.feature.base.BaseViewModelInjector;

import declaration.TaxDeclarationStateInjector;

import taxdeclaration.TaxDeclarationStateRepository;

import purchase.PurchaseManager;

import tracking.EventTracker;

import javax.inject.Provider;

import identification.IdentificationRepository;

import settings.CommonSettingsRepository;

import server.ServerSettings2;

import qh.CoroutineDispatchers;

import session.SessionHandler;

import loading.LoadingDialogService;

import authentication.AuthenticationService;

import navigation.NavigationService;

import exceptions.IntermediateExceptionService;

import refund.RefundService;

public final class FilingPlausiViewModel_Factory {
    private final Provider<IFilingPlausiRepository> repositoryProvider;

    private final Provider<IFilingPlausiStateRepository> stateRepositoryProvider;

    private final Provider<PurchaseManager> purchaseManagerProvider;

    private final Provider<IdentificationRepository> identificationRepositoryProvider;

    private final Provider<CommonSettingsRepository> commonSettingsRepositoryProvider;

    private final Provider<ServerSettings2> serverSettingsProvider;

    private final Provider<CoroutineDispatchers> dispatchersProvider;

    private final Provider<SessionHandler> sessionHandlerProvider;

    /**
     * This provider feeds the constructor's intermediate tax declaration repository. A second
     * provider of the same type, taxDeclarationStateRepositoryProvider, feeds the field injected
     * later, and only argument position keeps the two apart.
     */
    private final Provider<TaxDeclarationStateRepository> intermediateTaxDeclarationStateRepositoryProvider;

    /**
     * This one likewise goes only to the constructor. loadingDialogServiceProvider, of the same
     * type, supplies the base view model field instead.
     */
    private final Provider<LoadingDialogService> intermediateLoadingDialogServiceProvider;

    private final Provider<AuthenticationService> authenticationServiceProvider;

    private final Provider<EventTracker> eventTrackerProvider;

    private final Provider<LoadingDialogService> loadingDialogServiceProvider;

    private final Provider<NavigationService> navigationServiceProvider;

    private final Provider<IntermediateExceptionService> exceptionServiceProvider;

    private final Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

    private final Provider<RefundService> refundServiceProvider;

    /**
     * Several parameters share a type: two TaxDeclarationStateRepository providers and two
     * LoadingDialogService providers. Swapping either pair still compiles but routes each object
     * to the other slot, so keep the order identical to create and to the call sites.
     */
    public FilingPlausiViewModel_Factory(
            Provider<IFilingPlausiRepository> repositoryProvider,
            Provider<IFilingPlausiStateRepository> stateRepositoryProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<IdentificationRepository> identificationRepositoryProvider,
            Provider<CommonSettingsRepository> commonSettingsRepositoryProvider,
            Provider<ServerSettings2> serverSettingsProvider,
            Provider<CoroutineDispatchers> dispatchersProvider,
            Provider<SessionHandler> sessionHandlerProvider,
            Provider<TaxDeclarationStateRepository> intermediateTaxDeclarationStateRepositoryProvider,
            Provider<LoadingDialogService> intermediateLoadingDialogServiceProvider,
            Provider<AuthenticationService> authenticationServiceProvider,
            Provider<EventTracker> eventTrackerProvider,
            Provider<LoadingDialogService> loadingDialogServiceProvider,
            Provider<NavigationService> navigationServiceProvider,
            Provider<IntermediateExceptionService> exceptionServiceProvider,
            Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
            Provider<RefundService> refundServiceProvider) {
        // The constructor only stores the providers. Nothing is fetched until get, so building the
        // factory never touches the dependencies themselves.
        this.repositoryProvider = repositoryProvider;
        this.stateRepositoryProvider = stateRepositoryProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.identificationRepositoryProvider = identificationRepositoryProvider;
        this.commonSettingsRepositoryProvider = commonSettingsRepositoryProvider;
        this.serverSettingsProvider = serverSettingsProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.sessionHandlerProvider = sessionHandlerProvider;
        this.intermediateTaxDeclarationStateRepositoryProvider = intermediateTaxDeclarationStateRepositoryProvider;
        this.intermediateLoadingDialogServiceProvider = intermediateLoadingDialogServiceProvider;
        this.authenticationServiceProvider = authenticationServiceProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.loadingDialogServiceProvider = loadingDialogServiceProvider;
        this.navigationServiceProvider = navigationServiceProvider;
        this.exceptionServiceProvider = exceptionServiceProvider;
        this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
        this.refundServiceProvider = refundServiceProvider;
    }

    /**
     * Forwards its seventeen providers to the constructor unchanged and in the same order.
     */
    public static FilingPlausiViewModel_Factory create(
            Provider<IFilingPlausiRepository> repositoryProvider,
            Provider<IFilingPlausiStateRepository> stateRepositoryProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<IdentificationRepository> identificationRepositoryProvider,
            Provider<CommonSettingsRepository> commonSettingsRepositoryProvider,
            Provider<ServerSettings2> serverSettingsProvider,
            Provider<CoroutineDispatchers> dispatchersProvider,
            Provider<SessionHandler> sessionHandlerProvider,
            Provider<TaxDeclarationStateRepository> intermediateTaxDeclarationStateRepositoryProvider,
            Provider<LoadingDialogService> intermediateLoadingDialogServiceProvider,
            Provider<AuthenticationService> authenticationServiceProvider,
            Provider<EventTracker> eventTrackerProvider,
            Provider<LoadingDialogService> loadingDialogServiceProvider,
            Provider<NavigationService> navigationServiceProvider,
            Provider<IntermediateExceptionService> exceptionServiceProvider,
            Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
            Provider<RefundService> refundServiceProvider) {
        return new FilingPlausiViewModel_Factory(
                repositoryProvider,
                stateRepositoryProvider,
                purchaseManagerProvider,
                identificationRepositoryProvider,
                commonSettingsRepositoryProvider,
                serverSettingsProvider,
                dispatchersProvider,
                sessionHandlerProvider,
                intermediateTaxDeclarationStateRepositoryProvider,
                intermediateLoadingDialogServiceProvider,
                authenticationServiceProvider,
                eventTrackerProvider,
                loadingDialogServiceProvider,
                navigationServiceProvider,
                exceptionServiceProvider,
                taxDeclarationStateRepositoryProvider,
                refundServiceProvider);
    }

    /**
     * comingFrom sits fifth, between identificationRepository and commonSettingsRepository, and it
     * is the one constructor argument that no provider supplies. All eleven arguments are passed
     * straight through in the same order.
     */
    public static FilingPlausiViewModel newInstance(IFilingPlausiRepository repository,
                                                    IFilingPlausiStateRepository stateRepository,
                                                    PurchaseManager purchaseManager,
                                                    IdentificationRepository identificationRepository,
                                                    FilingPlausiFragmentComingFrom comingFrom,
                                                    CommonSettingsRepository commonSettingsRepository,
                                                    ServerSettings2 serverSettings,
                                                    CoroutineDispatchers dispatchers,
                                                    SessionHandler sessionHandler,
                                                    TaxDeclarationStateRepository intermediateTaxDeclarationStateRepository,
                                                    LoadingDialogService intermediateLoadingDialogService) {
        return new FilingPlausiViewModel(
                repository,
                stateRepository,
                purchaseManager,
                identificationRepository,
                comingFrom,
                commonSettingsRepository,
                serverSettings,
                dispatchers,
                sessionHandler,
                intermediateTaxDeclarationStateRepository,
                intermediateLoadingDialogService);
    }

    /**
     * For one call, the ten constructor providers are read and combined with comingFrom, and the
     * view model is built. Then seven more providers are read and their values set on the finished
     * object. If any provider throws, the call stops and no view model is returned.
     */
    public FilingPlausiViewModel get(FilingPlausiFragmentComingFrom comingFrom) {
        FilingPlausiViewModel instance = newInstance(
                repositoryProvider.get(),
                stateRepositoryProvider.get(),
                purchaseManagerProvider.get(),
                identificationRepositoryProvider.get(),
                comingFrom,
                commonSettingsRepositoryProvider.get(),
                serverSettingsProvider.get(),
                dispatchersProvider.get(),
                sessionHandlerProvider.get(),
                intermediateTaxDeclarationStateRepositoryProvider.get(),
                intermediateLoadingDialogServiceProvider.get());
        // These setters run only after the constructor returns, so the authentication, event
        // tracking, loading dialog, navigation, exception, tax declaration state and refund fields
        // are still unset while the constructor body runs.
        BaseViewModelInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
        BaseViewModelInjector.injectEventTracker(instance, eventTrackerProvider.get());
        BaseViewModelInjector.injectLoadingDialogService(instance, loadingDialogServiceProvider.get());
        BaseViewModelInjector.injectNavigationService(instance, navigationServiceProvider.get());
        BaseViewModelInjector.injectExceptionService(instance, exceptionServiceProvider.get());
        // The repository set here comes from taxDeclarationStateRepositoryProvider, not from the
        // intermediate provider handed to the constructor.
        TaxDeclarationStateInjector.injectTaxDeclarationStateRepository(instance, taxDeclarationStateRepositoryProvider.get());
        // This reuses the members injector's static setter, so the refund field is assigned the
        // same way on both construction paths.
        FilingPlausiViewModel_MembersInjector.injectRefundService(instance, refundServiceProvider.get());
        // Nothing is cached, so every get returns a new, fully injected view model.
        return instance;
    }
}
