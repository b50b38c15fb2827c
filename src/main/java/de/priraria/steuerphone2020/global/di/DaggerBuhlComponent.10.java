/*
 * Assembles the object graphs for two screens, a login credentials fragment and a dialog overview
 * fragment. It builds them from module factory methods and a set of application-wide providers.
 * The outer component keeps the providers as fields, and the two inner subcomponent classes are
 * non-static, so every getter reads those same fields at the moment it runs. Injection starts at
 * an inject method, which builds a view model by calling one getter per dependency; each getter
 * calls its factory with the subcomponent's module and with values taken from providers or other
 * getters. The builder must receive a BuhlModule before build is called, while the other two
 * modules fall back to default instances.
 */
package de.priraria.steuerphone2020.global.di;
import dagger.internal.Preconditions;
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository;
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule_GetDialogOverviewRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule_GetEuroEditParserFactory;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule_GetFeedbackRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule_GetFeedbackViewModelFactory;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule_GetFilingPreviewRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule_GetGoToFilingUtilFactory;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule_GetNavigationByPathMapperFactory;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule_GetSteuerWebVastServiceFactory;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule_GetSteuerabrufRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_overview.di.DialogOverviewComponent;
import de.priraria.steuerphone2020.feature.dialog_overview.di.DialogOverviewModule;
import de.priraria.steuerphone2020.feature.dialog_overview.di.DialogOverviewModule_GetDialogOverviewViewModelFactory;
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragment;
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository;
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel;
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository;
import de.priraria.steuerphone2020.feature.login.credentials.BaseLoginCredentialsFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.login.credentials.BaseLoginCredentialsModule;
import de.priraria.steuerphone2020.feature.login.credentials.BaseLoginCredentialsModule_GetSteuerBoxBankingRepositoryFactory;
import de.priraria.steuerphone2020.feature.login.credentials.ILoginCredentialsViewModel;
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialsComponent;
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialsFragment;
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialsModule;
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialsModule_GetLoginCredentialsViewModelFactory;
import de.priraria.steuerphone2020.feature.purchase.IBillingViewModel;
import de.priraria.steuerphone2020.feature.purchase.di.BillingModule;
import de.priraria.steuerphone2020.feature.purchase.di.BillingModule_GetBillingViewModelFactory;
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository;
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository;
import de.priraria.steuerphone2020.global.BaseApplication;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.di.NetworkModule;
import de.priraria.steuerphone2020.global.network.endpoint.AstService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ISteuerBoxBankingRepository;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager;
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;
import de.priraria.steuerphone2020.global.viewmodel.IApplicationRepository;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger component that wires the application's dependencies. This part holds the
 * login credentials and dialog overview subcomponent implementations, the builder,
 * and the provider fields they read from.
 */
public final class DaggerBuhlComponent implements BuhlComponent {
  /**
   * Module handed in by the builder, whose build method fails if none was set.
   */
  private final BuhlModule buhlModule;

  /**
   * Application-wide providers shared by both subcomponents. Each getter calls get() only when it
   * builds a dependency, so these fields must be assigned before any inject call runs, or the
   * getters would throw NullPointerException.
   */
  private Provider<BaseApplication> getApplicationProvider;

  private Provider<ISecureSharedPreferences> getSecureSharedPreferencesProvider;

  private Provider<ICommonSharedPreferences> getCommonSharedPreferencesProvider;

  private Provider<IBuhlBiometricManager> getBuhlBiometricManagerProvider;

  private Provider<IDispatcher> getDispatcherProvider;

  private Provider<ISessionHandler> getSessionHandlerProvider;

  /**
   * Source for the SteuerWebVast service, which the dialog overview subcomponent creates through
   * its module on each request instead of taking it from a provider.
   */
  private Provider<Retrofit> getRetrofitProvider;

  private Provider<FilingService_V_1_0> getFilingService_V_1_0Provider;

  private Provider<AstService_V_1_0> getAstService_V_1_0Provider;

  private Provider<SessionDataService_V_1_0> getSessionDataService_V_1_0Provider;

  private Provider<NavigationService_V_1_0> getNavigationService_V_1_0Provider;

  private Provider<TaxDeclarationService_V_1_0> getTaxDeclarationService_V_1_0Provider;

  private Provider<VastService_V_1_0> getVastService_V_1_0Provider;

  private Provider<IApplicationRepository> getApplicationRepositoryProvider;

  private Provider<IV1WelcomeRepository> getV1WelcomeRepositoryProvider;

  /**
   * Read both by the overview repository and directly by the overview view model, so each of them
   * receives whatever this provider returns from its own get() call.
   */
  private Provider<DialogOverViewCacheRepository> dialogOverViewCacheRepositoryProvider;

  private Provider<ITaxDeclarationStateRepository> getTaxDeclarationStateRepositoryProvider;

  /**
   * Collects modules through chained setters that each return this, so calls combine, e.g.
   * builder.buhlModule(m).build().
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private BuhlModule buhlModule;

    private AppModule appModule;

    /**
     * Private, so only code inside DaggerBuhlComponent can create a builder.
     */
    private Builder() {
    }

    public Builder networkModule(NetworkModule networkModule) {
      // Null is rejected here with a NullPointerException rather than treated as unset, so passing
      // null cannot be used to request the default that build supplies.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder buhlModule(BuhlModule buhlModule) {
      this.buhlModule = Preconditions.checkNotNull(buhlModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * With only buhlModule set, build supplies new NetworkModule and AppModule instances. With
     * buhlModule missing, it throws IllegalStateException before any component is created.
     */
    public BuhlComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // BuhlModule has no default: unlike the other two modules, it must be set explicitly.
      Preconditions.checkBuilderRequirement(buhlModule, BuhlModule.class);
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Constructor arguments are passed in the order network, buhl, app.
      return new DaggerBuhlComponent(networkModule, buhlModule, appModule);
    }
  }

  /**
   * Subcomponent for the login credentials screen. It keeps its two modules and reaches into the
   * enclosing component's provider fields for shared services.
   */
  private final class LoginCredentialsComponentImpl implements LoginCredentialsComponent {
    private final BaseLoginCredentialsModule baseLoginCredentialsModule;

    private final LoginCredentialsModule loginCredentialsModule;

    private LoginCredentialsComponentImpl(
        BaseLoginCredentialsModule baseLoginCredentialsModuleParam,
        LoginCredentialsModule loginCredentialsModuleParam) {
      this.baseLoginCredentialsModule = baseLoginCredentialsModuleParam;
      this.loginCredentialsModule = loginCredentialsModuleParam;

    }

    /**
     * Calls the module factory anew on each call; its only caller is the view model getter, so
     * there is one factory call per injection.
     */
    private ISteuerBoxBankingRepository getISteuerBoxBankingRepository() {
      return BaseLoginCredentialsModule_GetSteuerBoxBankingRepositoryFactory.getSteuerBoxBankingRepository(baseLoginCredentialsModule, getCommonSharedPreferencesProvider.get());
    }

    /**
     * Passes the module plus eleven dependencies in the order the factory method declares them, so
     * reordering or dropping one breaks the call. Helper getters make a fresh factory call each
     * time, while provider-backed values are whatever each provider returns.
     */
    private ILoginCredentialsViewModel getILoginCredentialsViewModel() {
      return LoginCredentialsModule_GetLoginCredentialsViewModelFactory.getLoginCredentialsViewModel(loginCredentialsModule, getILoginRepository(), getICrashReportsViewModel(), getSecureSharedPreferencesProvider.get(), getCommonSharedPreferencesProvider.get(), getIFeedbackRepository(), getV1WelcomeRepositoryProvider.get(), getISteuerBoxBankingRepository(), getBuhlBiometricManagerProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
    }

    /**
     * Entry point used for the fragment; delegates to the private injector and discards the
     * returned instance.
     */
    @Override
    public void inject(LoginCredentialsFragment loginCredentialsFragment) {
      injectLoginCredentialsFragment(loginCredentialsFragment);
    }

    /**
     * Sets the fragment's view model through the members injector. The whole dependency chain is
     * built at this moment, so injecting the same fragment again replaces its view model with the
     * result of a fresh factory call.
     */
    private LoginCredentialsFragment injectLoginCredentialsFragment(
        LoginCredentialsFragment instance) {
      BaseLoginCredentialsFragment_MembersInjector.injectViewModel(instance, getILoginCredentialsViewModel());
      return instance;
    }
  }

  /**
   * Subcomponent for the dialog overview screen, holding three modules. The billing module feeds
   * only the billing view model.
   */
  private final class DialogOverviewComponentImpl implements DialogOverviewComponent {
    private final BaseDialogOverviewModule baseDialogOverviewModule;

    private final DialogOverviewModule dialogOverviewModule;

    private final BillingModule billingModule;

    private DialogOverviewComponentImpl(
        BaseDialogOverviewModule baseDialogOverviewModuleParam,
        DialogOverviewModule dialogOverviewModuleParam, BillingModule billingModuleParam) {
      this.baseDialogOverviewModule = baseDialogOverviewModuleParam;
      this.dialogOverviewModule = dialogOverviewModuleParam;
      this.billingModule = billingModuleParam;

    }

    /**
     * Passes six network services, then secure preferences, last-dialog preferences and the cache
     * repository, in that order.
     */
    private IDialogOverviewRepository getIDialogOverviewRepository() {
      return BaseDialogOverviewModule_GetDialogOverviewRepositoryFactory.getDialogOverviewRepository(baseDialogOverviewModule, getFilingService_V_1_0Provider.get(), getAstService_V_1_0Provider.get(), getVastService_V_1_0Provider.get(), getNavigationService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get(), getTaxDeclarationService_V_1_0Provider.get(), getSecureSharedPreferencesProvider.get(), getLastDialogPreferences(), dialogOverViewCacheRepositoryProvider.get());
    }

    private IFilingPreviewRepository getIFilingPreviewRepository() {
      return BaseDialogOverviewModule_GetFilingPreviewRepositoryFactory.getFilingPreviewRepository(baseDialogOverviewModule, getFilingService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get(), getTaxDeclarationService_V_1_0Provider.get(), getApplicationProvider.get(), getSecureSharedPreferencesProvider.get());
    }

    /**
     * Built from the shared Retrofit through the module on every call, rather than coming from a
     * provider.
     */
    private SteuerWebVastService_V_1_0 getSteuerWebVastService_V_1_0() {
      return BaseDialogOverviewModule_GetSteuerWebVastServiceFactory.getSteuerWebVastService(baseDialogOverviewModule, getRetrofitProvider.get());
    }

    /**
     * Sole caller of the SteuerWebVast service getter, so every repository request also triggers a
     * new service factory call.
     */
    private ISteuerabrufRepository getISteuerabrufRepository() {
      return BaseDialogOverviewModule_GetSteuerabrufRepositoryFactory.getSteuerabrufRepository(baseDialogOverviewModule, getSteuerWebVastService_V_1_0());
    }

    /**
     * Called twice per overview injection: once directly for the overview view model and once
     * inside getIFeedbackViewModel. Those two consumers therefore receive the results of separate
     * factory calls.
     */
    private IFeedbackRepository getIFeedbackRepository() {
      return BaseDialogOverviewModule_GetFeedbackRepositoryFactory.getFeedbackRepository(baseDialogOverviewModule, getCommonSharedPreferencesProvider.get());
    }

    private IFeedbackViewModel getIFeedbackViewModel() {
      return BaseDialogOverviewModule_GetFeedbackViewModelFactory.getFeedbackViewModel(baseDialogOverviewModule, getApplicationRepositoryProvider.get(), getIFeedbackRepository(), getTaxDeclarationStateRepositoryProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get());
    }

    /**
     * Assembles the largest graph of the screen. Arguments are evaluated left to right before the
     * factory runs, so any getter that throws stops injection before the view model exists. The
     * navigation mapper, go-to-filing util and euro parser come straight from module factories
     * rather than through getters.
     */
    private IDialogOverviewViewModel getIDialogOverviewViewModel() {
      return DialogOverviewModule_GetDialogOverviewViewModelFactory.getDialogOverviewViewModel(dialogOverviewModule, getIDialogOverviewRepository(), getIFilingPreviewRepository(), getTaxDeclarationStateRepositoryProvider.get(), dialogOverViewCacheRepositoryProvider.get(), getIRefundRepository(), getISteuerabrufRepository(), getIBillingRepository(), getICommonSettingsRepository(), getIFeedbackRepository(), getIFeedbackViewModel(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), BaseDialogOverviewModule_GetNavigationByPathMapperFactory.getNavigationByPathMapper(baseDialogOverviewModule), BaseDialogOverviewModule_GetGoToFilingUtilFactory.getGoToFilingUtil(baseDialogOverviewModule), BaseDialogOverviewModule_GetEuroEditParserFactory.getEuroEditParser(baseDialogOverviewModule));
    }

    /**
     * getIBillingRepository is called here and again for the overview view model, so the two view
     * models receive the results of separate calls.
     */
    private IBillingViewModel getIBillingViewModel() {
      return BillingModule_GetBillingViewModelFactory.getBillingViewModel(billingModule, getIBillingRepository(), getTaxDeclarationStateRepositoryProvider.get(), getSecureSharedPreferencesProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getCommonSharedPreferencesProvider.get());
    }

    @Override
    public void inject(DialogOverviewFragment dialogOverviewFragment) {
      injectDialogOverviewFragment(dialogOverviewFragment);
    }

    /**
     * Injects the overview view model first, then the billing one. If building the billing view
     * model throws, the fragment is left with only the overview view model set.
     */
    private DialogOverviewFragment injectDialogOverviewFragment(DialogOverviewFragment instance) {
      DialogOverviewFragment_MembersInjector.injectViewModel(instance, getIDialogOverviewViewModel());
      DialogOverviewFragment_MembersInjector.injectBillingViewModel(instance, getIBillingViewModel());
      return instance;
    }
  }
}
