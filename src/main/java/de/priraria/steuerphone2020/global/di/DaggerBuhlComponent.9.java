/*
 * Connects the app's screens to their view models and repositories. A root component keeps one
 * javax.inject.Provider for each shared dependency. Each nested component implementation combines
 * a screen's module with those providers to build what that screen needs. The nested classes are
 * inner (non-static), so all of them read the same outer provider fields instead of holding their
 * own copies. A screen calls inject, a private helper asks a chain of getters for each member, and
 * the results go to that screen's MembersInjector; no getter caches, so every inject call runs the
 * whole factory chain again.
 */
package de.priraria.steuerphone2020.global.di;

import com.google.gson.Gson;
import de.priraria.steuerphone2020.feature.crashreports.ICrashReportsViewModel;
import de.priraria.steuerphone2020.feature.crashreports.common.CrashReportManager;
import de.priraria.steuerphone2020.feature.crashreports.model.IDeviceInformation;
import de.priraria.steuerphone2020.feature.crashreports.repository.ILogFileHandler;
import de.priraria.steuerphone2020.feature.crashreports.repository.LoggingRepository;
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository;
import de.priraria.steuerphone2020.feature.login.biometric.ILoginBiometricViewModel;
import de.priraria.steuerphone2020.feature.login.biometric.LoginBiometricComponent;
import de.priraria.steuerphone2020.feature.login.biometric.LoginBiometricFragment;
import de.priraria.steuerphone2020.feature.login.biometric.LoginBiometricFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.login.biometric.LoginBiometricModule;
import de.priraria.steuerphone2020.feature.login.biometric.LoginBiometricModule_GetLoginBiometricViewModelFactory;
import de.priraria.steuerphone2020.feature.login.code.ILoginCodeViewModel;
import de.priraria.steuerphone2020.feature.login.code.LoginCodeComponent;
import de.priraria.steuerphone2020.feature.login.code.LoginCodeModule;
import de.priraria.steuerphone2020.feature.login.code.LoginCodeModule_GetLoginCodeViewModelFactory;
import de.priraria.steuerphone2020.feature.login.code.LoginCodeModule_GetLoginRepositoryFactory;
import de.priraria.steuerphone2020.feature.login.code.RegistrationCodeFragment;
import de.priraria.steuerphone2020.feature.login.code.RegistrationCodeFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.login.credentials.BaseLoginCredentialsModule;
import de.priraria.steuerphone2020.feature.login.credentials.BaseLoginCredentialsModule_GetCrashReportsViewModelFactory;
import de.priraria.steuerphone2020.feature.login.credentials.BaseLoginCredentialsModule_GetFeedbackRepositoryFactory;
import de.priraria.steuerphone2020.feature.login.credentials.BaseLoginCredentialsModule_GetLoggingRepositoryFactory;
import de.priraria.steuerphone2020.feature.login.credentials.BaseLoginCredentialsModule_GetLoginRepositoryFactory;
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialsComponent;
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialsModule;
import de.priraria.steuerphone2020.feature.login.model.ILoginRepository;
import de.priraria.steuerphone2020.feature.login.registration.IRegistrationViewModel;
import de.priraria.steuerphone2020.feature.login.registration.RegistrationComponent;
import de.priraria.steuerphone2020.feature.login.registration.RegistrationFragment;
import de.priraria.steuerphone2020.feature.login.registration.RegistrationFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.login.registration.RegistrationModule;
import de.priraria.steuerphone2020.feature.login.registration.RegistrationModule_GetLoginRepositoryFactory;
import de.priraria.steuerphone2020.feature.login.registration.RegistrationModule_GetRegistrationViewModelFactory;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationYearChooserViewModel;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewRepository;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewViewModel;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationYearChooserComponent;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationYearChooserModule;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationYearChooserModule_GetTaxDeclarationYearChooserViewModelFactory;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationYearChooserModule_GetTaxDeclarationsOverviewRepositoryFactory;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationsOverviewComponent;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationsOverviewModule;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationsOverviewModule_GetCheckDialogRepositoryFactory;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationsOverviewModule_GetTaxDeclarationsOverviewRepositoryFactory;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationsOverviewModule_GetTaxDeclarationsOverviewViewModelFactory;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationYearChooserFragment;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationYearChooserFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationsOverviewFragment;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationsOverviewFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository;
import de.priraria.steuerphone2020.global.model.ICheckDialogRepository;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.MembershipService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.IDeepLinkRepository;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager;
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;
import de.priraria.steuerphone2020.global.view.MainActivity;
import de.priraria.steuerphone2020.global.view.MainActivity_MembersInjector;
import de.priraria.steuerphone2020.global.viewmodel.ILongRunningTaskIdentificationViewModel;

import javax.inject.Provider;

/**
 * Root component: every nested implementation below gets its shared dependencies only through the
 * seventeen provider fields that follow, each read with get() at the moment a consumer is built.
 */
public final class DaggerBuhlComponent implements BuhlComponent {
    /**
     * Read when MainActivity is injected and again when TaxDeclarationsOverviewFragment is
     * injected; whether both get the same instance depends on how this provider is bound, not on
     * anything in this class.
     */
    private Provider<DialogOverViewCacheRepository> dialogOverViewCacheRepositoryProvider;
    private Provider<IBuhlBiometricManager> getBuhlBiometricManagerProvider;
    private Provider<ICommonSharedPreferences> getCommonSharedPreferencesProvider;
    private Provider<CrashReportManager> getCrashReportManagerProvider;
    private Provider<IDeepLinkRepository> getDeepLinkRepositoryProvider;
    private Provider<IDeviceInformation> getDeviceInformationProvider;
    private Provider<DialogService_V_1_0> getDialogServiceProvider;
    /**
     * Together with the session handler provider, this goes into every view model built below
     * except the crash reports view model, which takes neither.
     */
    private Provider<IDispatcher> getDispatcherProvider;
    private Provider<Gson> getGsonProvider;
    private Provider<ILogFileHandler> getLogFileHandlerProvider;
    private Provider<MembershipService_V_1_0> getMembershipService_V_1_0Provider;
    private Provider<PushService_V_1_0> getPushServiceProvider;
    /**
     * Read by all three login repository factories, and also passed directly to the registration
     * and biometric view models, each time through a separate get() call.
     */
    private Provider<ISecureSharedPreferences> getSecureSharedPreferencesProvider;
    /**
     * Apart from the view models, the session handler is also the third input of the logging
     * repository in the login credentials component.
     */
    private Provider<ISessionHandler> getSessionHandlerProvider;
    /**
     * The only service input of both overview repository factories, one on the year chooser module
     * and one on the overview module.
     */
    private Provider<TaxDeclarationService_V_1_0> getTaxDeclarationService_V_1_0Provider;
    /**
     * Passed to every view model built here except the crash reports one, so screen view models
     * reach declaration state through this provider.
     */
    private Provider<ITaxDeclarationStateRepository> getTaxDeclarationStateRepositoryProvider;
    /**
     * Read by the overview, login code and biometric view models, and by no other getter here.
     */
    private Provider<IV1WelcomeRepository> getV1WelcomeRepositoryProvider;

    /**
     * Builds MainActivity's members from the module given at construction plus the outer providers
     * and helper getters.
     */
    private final class MainActivityComponentImpl implements MainActivityComponent {
        private final LongRunningTasksModule longRunningTasksModule;

        /**
         * The module is kept final and passed as the first argument of the long-running-task
         * factory on every resolution.
         */
        private MainActivityComponentImpl(LongRunningTasksModule longRunningTasksModuleParam) {
            this.longRunningTasksModule = longRunningTasksModuleParam;
        }

        /**
         * Combines the module with a repository from getIIdentificationRepository() and three
         * shared providers; Java evaluates arguments left to right, so the repository is resolved
         * before the dispatcher, session handler and state repository are fetched.
         */
        private ILongRunningTaskIdentificationViewModel getILongRunningTaskIdentificationViewModel() {
            return LongRunningTasksModule_GetLongRunningTasksViewModelFactory.getLongRunningTasksViewModel(this.longRunningTasksModule, getIIdentificationRepository(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
        }

        /**
         * Entry point for MainActivity. It delegates and drops the returned instance, so the
         * activity passed in is filled in place.
         */
        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }

        /**
         * Sets five members in a fixed order: three view models from enclosing getters, then the
         * long-running-task view model, then the cache repository. Each getter runs right before
         * its injector call, so an exception in one leaves the later members unset.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            MainActivity_MembersInjector.injectGlobalNavigationViewModel(instance, getIGlobalNavigationViewModel());
            MainActivity_MembersInjector.injectFeedbackViewModel(instance, getIFeedbackViewModel());
            MainActivity_MembersInjector.injectAnonymousViewModel(instance, getIAnonymousViewModel());
            MainActivity_MembersInjector.injectLongRunningTaskIdentificationViewModel(instance, getILongRunningTaskIdentificationViewModel());
            MainActivity_MembersInjector.injectDialogOverViewCacheRepository(instance, dialogOverViewCacheRepositoryProvider.get());
            return instance;
        }
    }

    /**
     * Builds the year chooser screen's view model. The overview repository it needs comes from
     * this component's own module, separate from the one in TaxDeclarationsOverviewComponentImpl.
     */
    private final class TaxDeclarationYearChooserComponentImpl implements TaxDeclarationYearChooserComponent {
        private final TaxDeclarationYearChooserModule taxDeclarationYearChooserModule;

        private TaxDeclarationYearChooserComponentImpl(TaxDeclarationYearChooserModule taxDeclarationYearChooserModuleParam) {
            this.taxDeclarationYearChooserModule = taxDeclarationYearChooserModuleParam;
        }

        /**
         * Calls the module factory again on each call, with a fresh lookup of the tax declaration
         * service; inside this class only the view model getter uses it.
         */
        private ITaxDeclarationsOverviewRepository getITaxDeclarationsOverviewRepository() {
            return TaxDeclarationYearChooserModule_GetTaxDeclarationsOverviewRepositoryFactory.getTaxDeclarationsOverviewRepository(this.taxDeclarationYearChooserModule, getTaxDeclarationService_V_1_0Provider.get());
        }

        /**
         * With left-to-right evaluation, the state repository is fetched first, then the overview
         * repository is built, then the dispatcher and session handler are looked up.
         */
        private ITaxDeclarationYearChooserViewModel getITaxDeclarationYearChooserViewModel() {
            return TaxDeclarationYearChooserModule_GetTaxDeclarationYearChooserViewModelFactory.getTaxDeclarationYearChooserViewModel(this.taxDeclarationYearChooserModule, getTaxDeclarationStateRepositoryProvider.get(), getITaxDeclarationsOverviewRepository(), getDispatcherProvider.get(), getSessionHandlerProvider.get());
        }

        @Override
        public void inject(TaxDeclarationYearChooserFragment fragment) {
            injectTaxDeclarationYearChooserFragment(fragment);
        }

        /**
         * Only the view model member is set, so one inject call means one run of the view model
         * and repository factories.
         */
        private TaxDeclarationYearChooserFragment injectTaxDeclarationYearChooserFragment(TaxDeclarationYearChooserFragment instance) {
            TaxDeclarationYearChooserFragment_MembersInjector.injectViewModel(instance, getITaxDeclarationYearChooserViewModel());
            return instance;
        }
    }

    /**
     * Builds the overview screen: two repositories are made locally from the overview module, and
     * everything else comes from the enclosing scope.
     */
    private final class TaxDeclarationsOverviewComponentImpl implements TaxDeclarationsOverviewComponent {
        private final TaxDeclarationsOverviewModule taxDeclarationsOverviewModule;

        private TaxDeclarationsOverviewComponentImpl(TaxDeclarationsOverviewModule taxDeclarationsOverviewModuleParam) {
            this.taxDeclarationsOverviewModule = taxDeclarationsOverviewModuleParam;
        }

        /**
         * Same repository type as the year chooser uses, but built through this component's module
         * factory, so the two screens do not share this object through this code.
         */
        private ITaxDeclarationsOverviewRepository getITaxDeclarationsOverviewRepository() {
            return TaxDeclarationsOverviewModule_GetTaxDeclarationsOverviewRepositoryFactory.getTaxDeclarationsOverviewRepository(this.taxDeclarationsOverviewModule, getTaxDeclarationService_V_1_0Provider.get());
        }

        /**
         * Combines the dialog service with common shared preferences; it is built again inside
         * every view model resolution.
         */
        private ICheckDialogRepository getICheckDialogRepository() {
            return TaxDeclarationsOverviewModule_GetCheckDialogRepositoryFactory.getCheckDialogRepository(this.taxDeclarationsOverviewModule, getDialogServiceProvider.get(), getCommonSharedPreferencesProvider.get());
        }

        /**
         * Widest dependency set in the class, ten arguments: module, state repository, overview
         * repository, welcome repository, deep link repository, check dialog repository,
         * getLastDialogPreferences(), Gson, dispatcher and session handler. Two are built by
         * sibling getters here; the rest are looked up outside this class.
         */
        private ITaxDeclarationsOverviewViewModel getITaxDeclarationsOverviewViewModel() {
            return TaxDeclarationsOverviewModule_GetTaxDeclarationsOverviewViewModelFactory.getTaxDeclarationsOverviewViewModel(this.taxDeclarationsOverviewModule, getTaxDeclarationStateRepositoryProvider.get(), getITaxDeclarationsOverviewRepository(), getV1WelcomeRepositoryProvider.get(), getDeepLinkRepositoryProvider.get(), getICheckDialogRepository(), getLastDialogPreferences(), getGsonProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get());
        }

        @Override
        public void inject(TaxDeclarationsOverviewFragment fragment) {
            injectTaxDeclarationsOverviewFragment(fragment);
        }

        /**
         * Sets the view model first, then the cache repository from the same provider field that
         * MainActivity injection reads.
         */
        private TaxDeclarationsOverviewFragment injectTaxDeclarationsOverviewFragment(TaxDeclarationsOverviewFragment instance) {
            TaxDeclarationsOverviewFragment_MembersInjector.injectViewModel(instance, getITaxDeclarationsOverviewViewModel());
            TaxDeclarationsOverviewFragment_MembersInjector.injectDialogOverViewCacheRepository(instance, dialogOverViewCacheRepositoryProvider.get());
            return instance;
        }
    }

    /**
     * Builds the registration screen's view model on top of a login repository made from this
     * component's module.
     */
    private final class RegistrationComponentImpl implements RegistrationComponent {
        private final RegistrationModule registrationModule;

        private RegistrationComponentImpl(RegistrationModule registrationModuleParam) {
            this.registrationModule = registrationModuleParam;
        }

        /**
         * Builds a login repository from the membership service, push service and secure
         * preferences. The login code and login credentials components build the same type from
         * the same three inputs through their own module factories.
         */
        private ILoginRepository getILoginRepository() {
            return RegistrationModule_GetLoginRepositoryFactory.getLoginRepository(this.registrationModule, getMembershipService_V_1_0Provider.get(), getPushServiceProvider.get(), getSecureSharedPreferencesProvider.get());
        }

        /**
         * Secure preferences reach this view model twice: once inside the login repository and
         * once as a direct argument, each from its own provider lookup.
         */
        private IRegistrationViewModel getIRegistrationViewModel() {
            return RegistrationModule_GetRegistrationViewModelFactory.getRegistrationViewModel(this.registrationModule, getILoginRepository(), getSecureSharedPreferencesProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
        }

        @Override
        public void inject(RegistrationFragment fragment) {
            injectRegistrationFragment(fragment);
        }

        /**
         * Sets only the view model; the login repository exists only as that view model's
         * dependency and is not handed to the fragment.
         */
        private RegistrationFragment injectRegistrationFragment(RegistrationFragment instance) {
            RegistrationFragment_MembersInjector.injectViewModel(instance, getIRegistrationViewModel());
            return instance;
        }
    }

    /**
     * Despite the component's name, it fills RegistrationCodeFragment, which receives the login
     * code view model built here.
     */
    private final class LoginCodeComponentImpl implements LoginCodeComponent {
        private final LoginCodeModule loginCodeModule;

        private LoginCodeComponentImpl(LoginCodeModule loginCodeModuleParam) {
            this.loginCodeModule = loginCodeModuleParam;
        }

        /**
         * Same three inputs as the registration login repository, but routed through
         * LoginCodeModule's factory and this component's module instance.
         */
        private ILoginRepository getILoginRepository() {
            return LoginCodeModule_GetLoginRepositoryFactory.getLoginRepository(this.loginCodeModule, getMembershipService_V_1_0Provider.get(), getPushServiceProvider.get(), getSecureSharedPreferencesProvider.get());
        }

        /**
         * Eight arguments: module, login repository, biometric manager, common preferences,
         * welcome repository, dispatcher, session handler and state repository, evaluated in that
         * order.
         */
        private ILoginCodeViewModel getILoginCodeViewModel() {
            return LoginCodeModule_GetLoginCodeViewModelFactory.getLoginCodeViewModel(this.loginCodeModule, getILoginRepository(), getBuhlBiometricManagerProvider.get(), getCommonSharedPreferencesProvider.get(), getV1WelcomeRepositoryProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
        }

        @Override
        public void inject(RegistrationCodeFragment fragment) {
            injectRegistrationCodeFragment(fragment);
        }

        /**
         * Sets the fragment's single member, so each inject runs the login repository factory
         * again as well.
         */
        private RegistrationCodeFragment injectRegistrationCodeFragment(RegistrationCodeFragment instance) {
            RegistrationCodeFragment_MembersInjector.injectViewModel(instance, getILoginCodeViewModel());
            return instance;
        }
    }

    /**
     * Builds the biometric login screen's view model with no repository layer in between: it takes
     * preferences and shared services straight from the providers.
     */
    private final class LoginBiometricComponentImpl implements LoginBiometricComponent {
        private final LoginBiometricModule loginBiometricModule;

        private LoginBiometricComponentImpl(LoginBiometricModule loginBiometricModuleParam) {
            this.loginBiometricModule = loginBiometricModuleParam;
        }

        private ILoginBiometricViewModel getILoginBiometricViewModel() {
            // Both preference stores go in side by side here, secure first and common second, then
            // the welcome repository and the three shared services.
            return LoginBiometricModule_GetLoginBiometricViewModelFactory.getLoginBiometricViewModel(this.loginBiometricModule, getSecureSharedPreferencesProvider.get(), getCommonSharedPreferencesProvider.get(), getV1WelcomeRepositoryProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
        }

        @Override
        public void inject(LoginBiometricFragment fragment) {
            injectLoginBiometricFragment(fragment);
        }

        private LoginBiometricFragment injectLoginBiometricFragment(LoginBiometricFragment instance) {
            // Sets only the view model; nothing else in this fragment is filled by this component.
            LoginBiometricFragment_MembersInjector.injectViewModel(instance, getILoginBiometricViewModel());
            return instance;
        }
    }

    /**
     * Holds two modules, and every getter here passes baseLoginCredentialsModule to a
     * BaseLoginCredentialsModule factory.
     */
    private final class LoginCredentialsComponentImpl implements LoginCredentialsComponent {
        private final BaseLoginCredentialsModule baseLoginCredentialsModule;
        private final LoginCredentialsModule loginCredentialsModule;

        /**
         * Parameter order is base module first, then the login credentials module.
         */
        private LoginCredentialsComponentImpl(BaseLoginCredentialsModule baseLoginCredentialsModuleParam, LoginCredentialsModule loginCredentialsModuleParam) {
            this.baseLoginCredentialsModule = baseLoginCredentialsModuleParam;
            this.loginCredentialsModule = loginCredentialsModuleParam;
        }

        private ILoginRepository getILoginRepository() {
            // Login repository built from the membership service, push service and secure
            // preferences via the base module's factory.
            return BaseLoginCredentialsModule_GetLoginRepositoryFactory.getLoginRepository(this.baseLoginCredentialsModule, getMembershipService_V_1_0Provider.get(), getPushServiceProvider.get(), getSecureSharedPreferencesProvider.get());
        }

        /**
         * Returns the concrete LoggingRepository, built from the log file handler, device
         * information, session handler and crash report manager, each looked up fresh.
         */
        private LoggingRepository getLoggingRepository() {
            return BaseLoginCredentialsModule_GetLoggingRepositoryFactory.getLoggingRepository(this.baseLoginCredentialsModule, getLogFileHandlerProvider.get(), getDeviceInformationProvider.get(), getSessionHandlerProvider.get(), getCrashReportManagerProvider.get());
        }

        /**
         * Stacks two layers: a freshly built LoggingRepository and a settings repository from
         * getICommonSettingsRepository(). So each call builds a new logging repository together
         * with its four provider lookups.
         */
        private ICrashReportsViewModel getICrashReportsViewModel() {
            return BaseLoginCredentialsModule_GetCrashReportsViewModelFactory.getCrashReportsViewModel(this.baseLoginCredentialsModule, getLoggingRepository(), getICommonSettingsRepository());
        }

        /**
         * Feedback repository whose only input besides the module is common shared preferences.
         */
        private IFeedbackRepository getIFeedbackRepository() {
            return BaseLoginCredentialsModule_GetFeedbackRepositoryFactory.getFeedbackRepository(this.baseLoginCredentialsModule, getCommonSharedPreferencesProvider.get());
        }
    }
}
