/*
 * Wires the filing-flow screens to their dependencies by building each screen's view model and
 * handing it to the fragment. The outer class holds javax.inject providers for app-wide services
 * such as network endpoints, shared preferences, session handling and tax declaration state. Each
 * non-static inner component class reads those providers and combines them with its own feature
 * module's factory methods. A typical inject call first asks the module for a repository, passes
 * that repository into the module's view model factory, and then stores the view model in the
 * fragment through its members injector. All provider fields must be assigned before any inner
 * component is used, because every builder calls get() on them directly.
 */
package de.priraria.steuerphone2020.global.di;

import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsRepository;
import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsViewModel;
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsComponent;
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsModule;
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsModule_GetAdditionTopicsSharedPrefsFactory;
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsModule_GetAdditionalTopicsRepositoryFactory;
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsModule_GetAdditionalTopicsViewModelFactory;
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsModule_GetFilingPreviewRepositoryFactory;
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsModule_GetNavigationByPathMapperFactory;
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsFragment;
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.ICheckAssessmentRepository;
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.ICheckAssessmentViewModel;
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.di.CheckAssessmentComponent;
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.di.CheckAssessmentModule;
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.di.CheckAssessmentModule_GetCheckAssessmentRepositoryFactory;
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.di.CheckAssessmentModule_GetCheckAssessmentViewModelFactory;
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.view.CheckAssessmentFragment;
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.view.CheckAssessmentFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository;
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationViewModel;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationComponent;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationModule;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationModule_GetIdentificationRepositoryFactory;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationModule_GetViewModelFactory;
import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationFragment;
import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiComponent;
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragment;
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiModule;
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiModule_GetRepositoryFactory;
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiModule_GetStateRepositoryFactory;
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiModule_GetViewModelFactory;
import de.priraria.steuerphone2020.feature.filing.plausi.IFilingPlausiRepository;
import de.priraria.steuerphone2020.feature.filing.plausi.IFilingPlausiStateRepository;
import de.priraria.steuerphone2020.feature.filing.plausi.IFilingPlausiViewModel;
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubComponent;
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubFragment;
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubModule;
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubModule_GetViewModelFactory;
import de.priraria.steuerphone2020.feature.filing.plausi.sub.IFilingPlausiSubViewModel;
import de.priraria.steuerphone2020.feature.filing.preview.di.FilingPreviewComponent;
import de.priraria.steuerphone2020.feature.filing.preview.di.FilingPreviewModule;
import de.priraria.steuerphone2020.feature.filing.preview.di.FilingPreviewModule_GetRepositoryFactory;
import de.priraria.steuerphone2020.feature.filing.preview.di.FilingPreviewModule_GetViewModelFactory;
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository;
import de.priraria.steuerphone2020.feature.filing.preview.view.FilingPreviewFragment;
import de.priraria.steuerphone2020.feature.filing.preview.view.FilingPreviewFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.IFilingPreviewViewModel;
import de.priraria.steuerphone2020.feature.filing.success.di.FilingSuccessComponent;
import de.priraria.steuerphone2020.feature.filing.success.di.FilingSuccessModule;
import de.priraria.steuerphone2020.feature.filing.success.di.FilingSuccessModule_GetRepositoryFactory;
import de.priraria.steuerphone2020.feature.filing.success.di.FilingSuccessModule_GetViewModelFactory;
import de.priraria.steuerphone2020.feature.filing.success.repository.IFilingSuccessRepository;
import de.priraria.steuerphone2020.feature.filing.success.view.FilingSuccessFragment;
import de.priraria.steuerphone2020.feature.filing.success.view.FilingSuccessFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.filing.success.viewmodel.IFilingSuccessViewModel;
import de.priraria.steuerphone2020.global.BaseApplication;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.IdentityService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.server_settings.IServerSettings;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;

import javax.inject.Provider;

/**
 * Implements the root component interface; its provider fields are the shared state read by every
 * inner component, since inner classes reach them through the enclosing instance.
 */
public final class DaggerBuhlComponent implements BuhlComponent {
    /**
     * Supplies the application object to the success and preview repositories, the plausi state
     * repository and the additional-topics preview repository.
     */
    private Provider<BaseApplication> getApplicationProvider;

    private Provider<IServerSettings> getServerSettingsProvider;

    /**
     * Read by the success, preview, check-assessment and additional-topics view model factories;
     * the identification and both plausi view models do not receive it.
     */
    private Provider<DialogOverViewCacheRepository> dialogOverViewCacheRepositoryProvider;

    /**
     * Passed to the view model factory of all seven inner components, as are the dispatcher and
     * the tax declaration state repository.
     */
    private Provider<ISessionHandler> getSessionHandlerProvider;

    private Provider<ICommonSharedPreferences> getCommonSharedPreferencesProvider;

    private Provider<ISecureSharedPreferences> getSecureSharedPreferencesProvider;

    /**
     * Used only when an identification repository is built, which happens in the identification
     * and the plausi components.
     */
    private Provider<IdentityService_V_1_0> getIdentityServiceProvider;

    private Provider<IDispatcher> getDispatcherProvider;

    private Provider<SessionDataService_V_1_0> getSessionDataService_V_1_0Provider;

    /**
     * Feeds the repositories of the success, preview, check-assessment and plausi components, and
     * both repositories of the additional-topics component.
     */
    private Provider<FilingService_V_1_0> getFilingService_V_1_0Provider;

    /**
     * Needed only by the additional-topics repository.
     */
    private Provider<NavigationService_V_1_0> getNavigationService_V_1_0Provider;

    private Provider<TaxDeclarationService_V_1_0> getTaxDeclarationService_V_1_0Provider;

    private Provider<ITaxDeclarationStateRepository> getTaxDeclarationStateRepositoryProvider;

    /**
     * Builds the identification view model and injects it into an IdentificationFragment; the
     * module given to the constructor is the only per-instance state.
     */
    private final class IdentificationComponentImpl implements IdentificationComponent {
        private final IdentificationModule identificationModule;

        private IdentificationComponentImpl(IdentificationModule identificationModuleParam) {
            this.identificationModule = identificationModuleParam;
        }

        /**
         * The module's factory method is called anew on every call, so this class keeps no
         * repository between injections; the three provider arguments are read in the order
         * identity service, secure preferences, common preferences.
         */
        private IIdentificationRepository getIIdentificationRepository() {
            return IdentificationModule_GetIdentificationRepositoryFactory.getIdentificationRepository(identificationModule, getIdentityServiceProvider.get(), getSecureSharedPreferencesProvider.get(), getCommonSharedPreferencesProvider.get());
        }

        private IIdentificationViewModel getIIdentificationViewModel() {
            // The repository argument is built first, because Java evaluates arguments left to
            // right. Injecting one fragment therefore calls
            // getCommonSharedPreferencesProvider.get() twice: once inside the repository call and
            // once here.
            return IdentificationModule_GetViewModelFactory.getViewModel(identificationModule, getIIdentificationRepository(), getServerSettingsProvider.get(), getCommonSharedPreferencesProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
        }

        @Override
        public void inject(IdentificationFragment fragment) {
            // The helper's returned fragment is ignored; the caller keeps its own reference.
            injectIdentificationFragment(fragment);
        }

        private IdentificationFragment injectIdentificationFragment(
                IdentificationFragment instance) {
            // The view model is resolved completely before the members injector stores it, so a
            // failing provider leaves the fragment's field untouched.
            IdentificationFragment_MembersInjector.injectViewModel(instance, getIIdentificationViewModel());
            return instance;
        }
    }

    /**
     * Builds the filing success view model from a repository over the filing and tax declaration
     * endpoints plus the shared session, dispatcher and dialog cache services.
     */
    private final class FilingSuccessComponentImpl implements FilingSuccessComponent {
        private final FilingSuccessModule filingSuccessModule;

        private FilingSuccessComponentImpl(FilingSuccessModule filingSuccessModuleParam) {
            this.filingSuccessModule = filingSuccessModuleParam;
        }

        private IFilingSuccessRepository getIFilingSuccessRepository() {
            // Argument order must match the module's factory signature: filing service, tax
            // declaration service, application.
            return FilingSuccessModule_GetRepositoryFactory.getRepository(filingSuccessModule, getFilingService_V_1_0Provider.get(), getTaxDeclarationService_V_1_0Provider.get(), getApplicationProvider.get());
        }

        private IFilingSuccessViewModel getIFilingSuccessViewModel() {
            // Unlike the identification component, the state repository comes before the feature
            // repository in this factory's argument list.
            return FilingSuccessModule_GetViewModelFactory.getViewModel(filingSuccessModule, getTaxDeclarationStateRepositoryProvider.get(), getIFilingSuccessRepository(), dialogOverViewCacheRepositoryProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get());
        }

        @Override
        public void inject(FilingSuccessFragment fragment) {
            injectFilingSuccessFragment(fragment);
        }

        /**
         * Returns the same instance it received once its view model is injected.
         */
        private FilingSuccessFragment injectFilingSuccessFragment(FilingSuccessFragment instance) {
            FilingSuccessFragment_MembersInjector.injectViewModel(instance, getIFilingSuccessViewModel());
            return instance;
        }
    }

    /**
     * Builds the filing preview view model; its repository draws on three endpoints plus the
     * application and the secure preferences.
     */
    private final class FilingPreviewComponentImpl implements FilingPreviewComponent {
        private final FilingPreviewModule filingPreviewModule;

        private FilingPreviewComponentImpl(FilingPreviewModule filingPreviewModuleParam) {
            this.filingPreviewModule = filingPreviewModuleParam;
        }

        private IFilingPreviewRepository getIFilingPreviewRepository() {
            // The same five dependencies, in the same order, are passed to the additional-topics
            // component's own preview repository factory.
            return FilingPreviewModule_GetRepositoryFactory.getRepository(filingPreviewModule, getFilingService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get(), getTaxDeclarationService_V_1_0Provider.get(), getApplicationProvider.get(), getSecureSharedPreferencesProvider.get());
        }

        private IFilingPreviewViewModel getIFilingPreviewViewModel() {
            // The last argument comes from a method of the enclosing class rather than from a
            // provider field; the plausi component's view model factory also receives it.
            return FilingPreviewModule_GetViewModelFactory.getViewModel(filingPreviewModule, getTaxDeclarationStateRepositoryProvider.get(), getIFilingPreviewRepository(), dialogOverViewCacheRepositoryProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getICommonSettingsRepository());
        }

        @Override
        public void inject(FilingPreviewFragment fragment) {
            injectFilingPreviewFragment(fragment);
        }

        /**
         * Each inject call builds a fresh repository and view model through the module, so two
         * fragments injected through this component get separate factory calls.
         */
        private FilingPreviewFragment injectFilingPreviewFragment(FilingPreviewFragment instance) {
            FilingPreviewFragment_MembersInjector.injectViewModel(instance, getIFilingPreviewViewModel());
            return instance;
        }
    }

    /**
     * Builds the check-assessment view model, whose repository depends only on the filing
     * endpoint.
     */
    private final class CheckAssessmentComponentImpl implements CheckAssessmentComponent {
        private final CheckAssessmentModule checkAssessmentModule;

        private CheckAssessmentComponentImpl(CheckAssessmentModule checkAssessmentModuleParam) {
            this.checkAssessmentModule = checkAssessmentModuleParam;
        }

        private ICheckAssessmentRepository getICheckAssessmentRepository() {
            // The filing service is the single dependency here, so the repository does not depend
            // on session data or preferences.
            return CheckAssessmentModule_GetCheckAssessmentRepositoryFactory.getCheckAssessmentRepository(checkAssessmentModule, getFilingService_V_1_0Provider.get());
        }

        private ICheckAssessmentViewModel getICheckAssessmentViewModel() {
            // The repository is created before the four shared services are read from their
            // providers.
            return CheckAssessmentModule_GetCheckAssessmentViewModelFactory.getCheckAssessmentViewModel(checkAssessmentModule, getICheckAssessmentRepository(), dialogOverViewCacheRepositoryProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
        }

        @Override
        public void inject(CheckAssessmentFragment fragment) {
            injectCheckAssessmentFragment(fragment);
        }

        private CheckAssessmentFragment injectCheckAssessmentFragment(
                CheckAssessmentFragment instance) {
            CheckAssessmentFragment_MembersInjector.injectViewModel(instance, getICheckAssessmentViewModel());
            return instance;
        }
    }

    /**
     * Builds the plausi sub-screen view model, the only component here whose view model factory
     * takes no feature repository.
     */
    private final class FilingPlausiSubComponentImpl implements FilingPlausiSubComponent {
        private final FilingPlausiSubModule filingPlausiSubModule;

        private FilingPlausiSubComponentImpl(FilingPlausiSubModule filingPlausiSubModuleParam) {
            this.filingPlausiSubModule = filingPlausiSubModuleParam;
        }

        private IFilingPlausiSubViewModel getIFilingPlausiSubViewModel() {
            // Only the dispatcher, session handler and tax declaration state are read, so
            // injecting this fragment touches three providers.
            return FilingPlausiSubModule_GetViewModelFactory.getViewModel(filingPlausiSubModule, getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
        }

        @Override
        public void inject(FilingPlausiSubFragment fragment) {
            injectFilingPlausiSubFragment(fragment);
        }

        private FilingPlausiSubFragment injectFilingPlausiSubFragment(
                FilingPlausiSubFragment instance) {
            // Stores the freshly built view model in the sub-fragment.
            FilingPlausiSubFragment_MembersInjector.injectViewModel(instance, getIFilingPlausiSubViewModel());
            return instance;
        }
    }

    /**
     * Builds the plausi view model, which combines its own module with an identification module so
     * it can also create an identification repository.
     */
    private final class FilingPlausiComponentImpl implements FilingPlausiComponent {
        private final IdentificationModule identificationModule;

        private final FilingPlausiModule filingPlausiModule;

        /**
         * The constructor takes the plausi module first and the identification module second;
         * swapping them does not compile because the types differ.
         */
        private FilingPlausiComponentImpl(FilingPlausiModule filingPlausiModuleParam,
                IdentificationModule identificationModuleParam) {
            this.filingPlausiModule = filingPlausiModuleParam;
            this.identificationModule = identificationModuleParam;
        }

        private IFilingPlausiRepository getIFilingPlausiRepository() {
            // Reads the filing and session-data endpoints; no preferences are involved.
            return FilingPlausiModule_GetRepositoryFactory.getRepository(filingPlausiModule, getFilingService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get());
        }

        private IFilingPlausiStateRepository getIFilingPlausiStateRepository() {
            // The state repository is built from the application object alone, through the plausi
            // module.
            return FilingPlausiModule_GetStateRepositoryFactory.getStateRepository(filingPlausiModule, getApplicationProvider.get());
        }

        private IIdentificationRepository getIIdentificationRepository() {
            // Mirrors the identification component's repository builder but uses the
            // identification module held by this component.
            return IdentificationModule_GetIdentificationRepositoryFactory.getIdentificationRepository(identificationModule, getIdentityServiceProvider.get(), getSecureSharedPreferencesProvider.get(), getCommonSharedPreferencesProvider.get());
        }

        private IFilingPlausiViewModel getIFilingPlausiViewModel() {
            // Argument order is three feature repositories, the common settings repository, then
            // dispatcher, session handler and tax declaration state. Building one view model
            // therefore makes three repository factory calls and reads seven providers in total.
            return FilingPlausiModule_GetViewModelFactory.getViewModel(filingPlausiModule, getIFilingPlausiRepository(), getIFilingPlausiStateRepository(), getIIdentificationRepository(), getICommonSettingsRepository(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
        }

        @Override
        public void inject(FilingPlausiFragment fragment) {
            injectFilingPlausiFragment(fragment);
        }

        private FilingPlausiFragment injectFilingPlausiFragment(FilingPlausiFragment instance) {
            // The view model is fully assembled before the members injector stores it.
            FilingPlausiFragment_MembersInjector.injectViewModel(instance, getIFilingPlausiViewModel());
            return instance;
        }
    }

    /**
     * Builds the additional-topics view model from several repositories, all created through this
     * component's own module.
     */
    private final class AdditionalTopicsComponentImpl implements AdditionalTopicsComponent {
        private final AdditionalTopicsModule additionalTopicsModule;

        private AdditionalTopicsComponentImpl(AdditionalTopicsModule additionalTopicsModuleParam) {
            this.additionalTopicsModule = additionalTopicsModuleParam;
        }

        private IFilingPreviewRepository getIFilingPreviewRepository() {
            // Uses the additional-topics module's preview repository factory, not the preview
            // module's, with the same five dependencies as the preview component.
            return AdditionalTopicsModule_GetFilingPreviewRepositoryFactory.getFilingPreviewRepository(additionalTopicsModule, getFilingService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get(), getTaxDeclarationService_V_1_0Provider.get(), getApplicationProvider.get(), getSecureSharedPreferencesProvider.get());
        }

        private IAdditionalTopicsRepository getIAdditionalTopicsRepository() {
            // The shared-preferences argument comes from the module's own factory method rather
            // than from a root provider, so it depends only on the module instance.
            return AdditionalTopicsModule_GetAdditionalTopicsRepositoryFactory.getAdditionalTopicsRepository(additionalTopicsModule, getFilingService_V_1_0Provider.get(), getNavigationService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get(), AdditionalTopicsModule_GetAdditionTopicsSharedPrefsFactory.getAdditionTopicsSharedPrefs(additionalTopicsModule));
        }

        private IAdditionalTopicsViewModel getIAdditionalTopicsViewModel() {
            // Builds the preview repository and the additional-topics repository in one pass, so
            // injecting one fragment calls getFilingService_V_1_0Provider.get() twice and
            // getSessionDataService_V_1_0Provider.get() twice. The navigation path mapper is also
            // supplied by the module alone.
            return AdditionalTopicsModule_GetAdditionalTopicsViewModelFactory.getAdditionalTopicsViewModel(additionalTopicsModule, getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get(), getIFilingPreviewRepository(), getIRefundRepository(), getIAdditionalTopicsRepository(), dialogOverViewCacheRepositoryProvider.get(), AdditionalTopicsModule_GetNavigationByPathMapperFactory.getNavigationByPathMapper(additionalTopicsModule));
        }

        @Override
        public void inject(AdditionalTopicsFragment additionalTopicsFragment) {
            // Passes the fragment on to the helper, which assigns its view model.
            injectAdditionalTopicsFragment(additionalTopicsFragment);
        }
    }
}
