/*
 * Wires the app's object graph through a root component and child components. The root injects the
 * session keep-alive worker and the application object from a fixed set of shared providers. It
 * also builds one child component per screen or feature from the modules the caller passes in.
 * Every child factory rejects a null module before constructing its child, and each call yields a
 * new child object. The two child classes here are inner classes that read the root's provider
 * fields directly and pass the assembled view model to the target fragment's members injector.
 * Every inject path ends in a get() on a provider field, so those fields must hold providers
 * before any injection runs.
 */
package de.priraria.steuerphone2020.global.di;

import dagger.internal.Preconditions;
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsComponent;
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsModule;
import de.priraria.steuerphone2020.feature.anonymous.AnonymousModule;
import de.priraria.steuerphone2020.feature.belegabruf.di.BelegabrufComponent;
import de.priraria.steuerphone2020.feature.belegabruf.di.BelegabrufModule;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputComponent;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule;
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule;
import de.priraria.steuerphone2020.feature.dialog_overview.di.DialogOverviewComponent;
import de.priraria.steuerphone2020.feature.dialog_overview.di.DialogOverviewModule;
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageComponent;
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageModule;
import de.priraria.steuerphone2020.feature.feedback.di.FeedbackModule;
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.di.CheckAssessmentComponent;
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.di.CheckAssessmentModule;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationComponent;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationModule;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationOptionsComponent;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationOptionsModule;
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiComponent;
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiModule;
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubComponent;
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubModule;
import de.priraria.steuerphone2020.feature.filing.preview.di.FilingPreviewComponent;
import de.priraria.steuerphone2020.feature.filing.preview.di.FilingPreviewModule;
import de.priraria.steuerphone2020.feature.filing.preview.di.SupportingDocumentsComponent;
import de.priraria.steuerphone2020.feature.filing.preview.di.SupportingDocumentsModule;
import de.priraria.steuerphone2020.feature.filing.success.di.FilingSuccessComponent;
import de.priraria.steuerphone2020.feature.filing.success.di.FilingSuccessModule;
import de.priraria.steuerphone2020.feature.help.di.HelpComponent;
import de.priraria.steuerphone2020.feature.help.di.HelpModule;
import de.priraria.steuerphone2020.feature.login.biometric.LoginBiometricComponent;
import de.priraria.steuerphone2020.feature.login.biometric.LoginBiometricModule;
import de.priraria.steuerphone2020.feature.login.code.LoginCodeComponent;
import de.priraria.steuerphone2020.feature.login.code.LoginCodeModule;
import de.priraria.steuerphone2020.feature.login.credentials.BaseLoginCredentialsModule;
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialsComponent;
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialsModule;
import de.priraria.steuerphone2020.feature.login.model.ILoginRepository;
import de.priraria.steuerphone2020.feature.login.registration.RegistrationComponent;
import de.priraria.steuerphone2020.feature.login.registration.RegistrationModule;
import de.priraria.steuerphone2020.feature.login.twofactorauthentification.ITwoFAViewModel;
import de.priraria.steuerphone2020.feature.login.twofactorauthentification.TwoFAComponent;
import de.priraria.steuerphone2020.feature.login.twofactorauthentification.TwoFAFragment;
import de.priraria.steuerphone2020.feature.login.twofactorauthentification.TwoFAFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.login.twofactorauthentification.TwoFAModule;
import de.priraria.steuerphone2020.feature.login.twofactorauthentification.TwoFAModule_GetLoginRepositoryFactory;
import de.priraria.steuerphone2020.feature.login.twofactorauthentification.TwoFAModule_GetRegistrationViewModelFactory;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingComponent;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingModule;
import de.priraria.steuerphone2020.feature.purchase.di.BillingModule;
import de.priraria.steuerphone2020.feature.search.di.GlobalSearchComponent;
import de.priraria.steuerphone2020.feature.search.di.GlobalSearchModule;
import de.priraria.steuerphone2020.feature.search.di.GlobalSearchModule_GetGlobalSearchRepositoryFactory;
import de.priraria.steuerphone2020.feature.search.di.GlobalSearchModule_GetGlobalSearchViewModelFactory;
import de.priraria.steuerphone2020.feature.search.repository.GlobalSearchCacheRepository;
import de.priraria.steuerphone2020.feature.search.repository.IGlobalSearchRepository;
import de.priraria.steuerphone2020.feature.search.view.GlobalSearchFragment;
import de.priraria.steuerphone2020.feature.search.viewmodel.IGlobalSearchViewModel;
import de.priraria.steuerphone2020.feature.splash_screen.view.SplashActivityComponent;
import de.priraria.steuerphone2020.feature.splash_screen.view.SplashActivityModule;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufAnonymComponent;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufAnonymModule;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufComponent;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufModule;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationYearChooserComponent;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationYearChooserModule;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationsOverviewComponent;
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationsOverviewModule;
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeComponent;
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeModule;
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewComponent;
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewModule;
import de.priraria.steuerphone2020.feature.webview.WebViewComponent;
import de.priraria.steuerphone2020.feature.webview.WebViewModule;
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivityComponent;
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivityModule;
import de.priraria.steuerphone2020.global.BaseApplication;
import de.priraria.steuerphone2020.global.BuhlApplication_MembersInjector;
import de.priraria.steuerphone2020.global.navigation.di.GlobalNavigationModule;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.endpoint.GlobalSearchService;
import de.priraria.steuerphone2020.global.network.endpoint.MembershipService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.server_settings.ServerSettingsComponent;
import de.priraria.steuerphone2020.global.server_settings.ServerSettingsModule;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;
import de.priraria.steuerphone2020.global.viewmodel.IApplicationViewModel;
import de.priraria.steuerphone2020.global.viewmodel.SessionKeepAliveWorker;
import de.priraria.steuerphone2020.global.viewmodel.SessionKeepAliveWorker_MembersInjector;

import javax.inject.Provider;

/**
 * Root implementation of BuhlComponent. Its ten provider fields are the only bindings that the
 * root inject methods and the nested child classes draw on.
 */
public final class DaggerBuhlComponent implements BuhlComponent {
  /**
   * Read only by injectBaseApplication, which stores the result as the application's view model.
   */
  private Provider<IApplicationViewModel> getApplicationViewModelProvider;

  /**
   * Shared by the worker injection and by both child view models below, so all three receive
   * whatever dispatcher this provider yields at the moment of the call.
   */
  private Provider<IDispatcher> getDispatcherProvider;

  /**
   * Read only when GlobalSearchComponentImpl builds its search repository.
   */
  private Provider<GlobalSearchService> getGlobalSearchServiceProvider;

  /**
   * Read only by the two-factor child's login repository, together with the push service provider
   * that follows.
   */
  private Provider<MembershipService_V_1_0> getMembershipService_V_1_0Provider;

  private Provider<PushService_V_1_0> getPushServiceProvider;

  /**
   * Used twice per two-factor view model, once for its login repository and once for the view
   * model itself.
   */
  private Provider<ISecureSharedPreferences> getSecureSharedPreferencesProvider;

  /**
   * Read only by injectSessionKeepAliveWorker.
   */
  private Provider<SessionDataService_V_1_0> getSessionDataService_V_1_0Provider;

  /**
   * Feeds both the two-factor and the global search view models.
   */
  private Provider<ISessionHandler> getSessionHandlerProvider;

  /**
   * Consumed in three places: the worker injection, the two-factor view model and the global
   * search view model.
   */
  private Provider<ITaxDeclarationStateRepository> getTaxDeclarationStateRepositoryProvider;

  /**
   * Read only by the global search view model, alongside the repository built from the search
   * service.
   */
  private Provider<GlobalSearchCacheRepository> globalSearchCacheRepositoryProvider;

  /**
   * Delegates to injectSessionKeepAliveWorker, which sets three fields on the worker passed in;
   * the worker object itself is not replaced.
   */
  @Override
  public void inject(SessionKeepAliveWorker sessionKeepAliveWorker) {
    injectSessionKeepAliveWorker(sessionKeepAliveWorker);
  }

  /**
   * Accepts a BaseApplication but injects through the BuhlApplication members injector, setting
   * only the application view model.
   */
  @Override
  public void inject(BaseApplication application) {
    injectBaseApplication(application);
  }

  /**
   * All child factories follow the same pattern. They check every module argument for null, then
   * construct a new child that holds those modules. A null module fails here with a
   * NullPointerException rather than later during injection. Calling a factory twice gives two
   * separate child objects.
   */
  @Override
  public DialogOverviewComponent getDialogOverviewComponent(
      BaseDialogOverviewModule baseDialogOverviewModule,
      DialogOverviewModule dialogOverviewModule, BillingModule billingModule) {
    // Checks run in argument order, so the first null module stops the call and the later ones are
    // never examined.
    Preconditions.checkNotNull(baseDialogOverviewModule);
    Preconditions.checkNotNull(dialogOverviewModule);
    Preconditions.checkNotNull(billingModule);
    return new DialogOverviewComponentImpl(baseDialogOverviewModule, dialogOverviewModule, billingModule);
  }

  @Override
  public LoginCredentialsComponent getLoginCredentialsComponent(
      BaseLoginCredentialsModule baseLoginCredentialsModule,
      LoginCredentialsModule loginCredentialsModule) {
    Preconditions.checkNotNull(baseLoginCredentialsModule);
    Preconditions.checkNotNull(loginCredentialsModule);
    return new LoginCredentialsComponentImpl(baseLoginCredentialsModule, loginCredentialsModule);
  }

  @Override
  public RegistrationComponent getRegistrationComponent(RegistrationModule registrationModule) {
    Preconditions.checkNotNull(registrationModule);
    return new RegistrationComponentImpl(registrationModule);
  }

  @Override
  public LoginCodeComponent getLoginCodeComponent(LoginCodeModule loginCodeModule) {
    Preconditions.checkNotNull(loginCodeModule);
    return new LoginCodeComponentImpl(loginCodeModule);
  }

  @Override
  public LoginBiometricComponent getLoginBiometricComponent(
      LoginBiometricModule loginBiometricModule) {
    Preconditions.checkNotNull(loginBiometricModule);
    return new LoginBiometricComponentImpl(loginBiometricModule);
  }

  @Override
  public TaxDeclarationsOverviewComponent getTaxDeclarationsOverviewComponent(
      TaxDeclarationsOverviewModule taxDeclarationsOverviewModule) {
    Preconditions.checkNotNull(taxDeclarationsOverviewModule);
    return new TaxDeclarationsOverviewComponentImpl(taxDeclarationsOverviewModule);
  }

  @Override
  public TaxDeclarationYearChooserComponent getTaxDeclarationYearChooserComponent(
      TaxDeclarationYearChooserModule taxDeclarationYearChooserModule) {
    Preconditions.checkNotNull(taxDeclarationYearChooserModule);
    return new TaxDeclarationYearChooserComponentImpl(taxDeclarationYearChooserModule);
  }

  /**
   * At four modules, this takes the most arguments of any factory here, and all four must be
   * non-null before the child is created.
   */
  @Override
  public MainActivityComponent getMainActivityComponent(GlobalNavigationModule globalNavigationModule,
      AnonymousModule anonymousModule, LongRunningTasksModule longRunningTasksModule,
      FeedbackModule feedbackModule) {
    Preconditions.checkNotNull(globalNavigationModule);
    Preconditions.checkNotNull(anonymousModule);
    Preconditions.checkNotNull(longRunningTasksModule);
    Preconditions.checkNotNull(feedbackModule);
    return new MainActivityComponentImpl(globalNavigationModule, anonymousModule, longRunningTasksModule, feedbackModule);
  }

  @Override
  public DialogInputComponent getDialogInputComponent(DialogInputModule dialogInputModule) {
    Preconditions.checkNotNull(dialogInputModule);
    return new DialogInputComponentImpl(dialogInputModule);
  }

  @Override
  public ServerSettingsComponent getServerSettingsComponent(
      ServerSettingsModule serverSettingsModule) {
    Preconditions.checkNotNull(serverSettingsModule);
    return new ServerSettingsComponentImpl(serverSettingsModule);
  }

  @Override
  public WebViewComponent getWebViewComponent(WebViewModule webViewModule) {
    Preconditions.checkNotNull(webViewModule);
    return new WebViewComponentImpl(webViewModule);
  }

  @Override
  public AdditionalTopicsComponent getAdditionalTopicsComponent(
      AdditionalTopicsModule additionalTopicsModule) {
    Preconditions.checkNotNull(additionalTopicsModule);
    return new AdditionalTopicsComponentImpl(additionalTopicsModule);
  }

  /**
   * The method name differs from the component type it returns. Besides its own module it takes an
   * IdentificationModule, the same module type that getIdentificationComponent accepts on its own.
   */
  @Override
  public FilingPlausiComponent getAbaPlausiComponent(FilingPlausiModule filingPlausiModule,
      IdentificationModule identificationModule) {
    Preconditions.checkNotNull(filingPlausiModule);
    Preconditions.checkNotNull(identificationModule);
    return new FilingPlausiComponentImpl(filingPlausiModule, identificationModule);
  }

  @Override
  public FilingPlausiSubComponent getFilingPlausiSubComponent(
      FilingPlausiSubModule filingPlausiSubModule) {
    Preconditions.checkNotNull(filingPlausiSubModule);
    return new FilingPlausiSubComponentImpl(filingPlausiSubModule);
  }

  @Override
  public CheckAssessmentComponent getCheckAssessmentComponent(
      CheckAssessmentModule checkAssessmentModule) {
    Preconditions.checkNotNull(checkAssessmentModule);
    return new CheckAssessmentComponentImpl(checkAssessmentModule);
  }

  @Override
  public FilingPreviewComponent getFilingPreviewComponent(FilingPreviewModule filingPreviewModule) {
    Preconditions.checkNotNull(filingPreviewModule);
    return new FilingPreviewComponentImpl(filingPreviewModule);
  }

  @Override
  public FilingSuccessComponent getFilingSuccessComponent(FilingSuccessModule filingSuccessModule) {
    Preconditions.checkNotNull(filingSuccessModule);
    return new FilingSuccessComponentImpl(filingSuccessModule);
  }

  @Override
  public IdentificationComponent getIdentificationComponent(
      IdentificationModule identificationModule) {
    Preconditions.checkNotNull(identificationModule);
    return new IdentificationComponentImpl(identificationModule);
  }

  @Override
  public IdentificationOptionsComponent getIdentificationOptionsComponent(
      IdentificationOptionsModule identificationOptionsModule) {
    Preconditions.checkNotNull(identificationOptionsModule);
    return new IdentificationOptionsComponentImpl(identificationOptionsModule);
  }

  @Override
  public HelpComponent getHelpComponent(HelpModule helpModule) {
    Preconditions.checkNotNull(helpModule);
    return new HelpComponentImpl(helpModule);
  }

  @Override
  public SupportingDocumentsComponent getSupportingDocumentsComponent(
      SupportingDocumentsModule supportingDocumentsModule) {
    Preconditions.checkNotNull(supportingDocumentsModule);
    return new SupportingDocumentsComponentImpl(supportingDocumentsModule);
  }

  @Override
  public VastWebViewComponent getVastWebViewComponent(VastWebViewModule vastWebViewModule) {
    Preconditions.checkNotNull(vastWebViewModule);
    return new VastWebViewComponentImpl(vastWebViewModule);
  }

  @Override
  public V1WelcomeComponent getV1WelcomeComponent(V1WelcomeModule v1WelcomeModule) {
    Preconditions.checkNotNull(v1WelcomeModule);
    return new V1WelcomeComponentImpl(v1WelcomeModule);
  }

  /**
   * Like getGlobalSearchComponent, this takes a DialogInputModule next to its feature module, the
   * same module type that getDialogInputComponent uses.
   */
  @Override
  public OnBoardingComponent getOnBoardingComponent(DialogInputModule dialogInputModule,
      OnBoardingModule onBoardingModule) {
    Preconditions.checkNotNull(dialogInputModule);
    Preconditions.checkNotNull(onBoardingModule);
    return new OnBoardingComponentImpl(dialogInputModule, onBoardingModule);
  }

  @Override
  public SteuerabrufComponent getSteuerabrufComponent(SteuerabrufModule steuerabrufModule) {
    Preconditions.checkNotNull(steuerabrufModule);
    return new SteuerabrufComponentImpl(steuerabrufModule);
  }

  @Override
  public SteuerabrufAnonymComponent getSteuerabrufAnonymComponent(
      SteuerabrufAnonymModule steuerabrufAnonymModule) {
    Preconditions.checkNotNull(steuerabrufAnonymModule);
    return new SteuerabrufAnonymComponentImpl(steuerabrufAnonymModule);
  }

  @Override
  public BelegabrufComponent getBelegabrufComponent(BelegabrufModule belegabrufModule) {
    Preconditions.checkNotNull(belegabrufModule);
    return new BelegabrufComponentImpl(belegabrufModule);
  }

  @Override
  public DialogSubPageComponent getDialogSubPageComponent(DialogSubPageModule dialogSubPageModule) {
    Preconditions.checkNotNull(dialogSubPageModule);
    return new DialogSubPageComponentImpl(dialogSubPageModule);
  }

  @Override
  public SplashActivityComponent getSplashActivityComponent(
      SplashActivityModule splashActivityModule) {
    Preconditions.checkNotNull(splashActivityModule);
    return new SplashActivityComponentImpl(splashActivityModule);
  }

  @Override
  public YoutubeActivityComponent getYoutubeActivityComponent(
      YoutubeActivityModule youtubeActivityModule) {
    Preconditions.checkNotNull(youtubeActivityModule);
    return new YoutubeActivityComponentImpl(youtubeActivityModule);
  }

  /**
   * The returned child builds its view model from the root's search service, cache repository,
   * dispatcher, session handler and tax-declaration state providers.
   */
  @Override
  public GlobalSearchComponent getGlobalSearchComponent(DialogInputModule dialogInputModule,
      GlobalSearchModule globalSearchModule) {
    Preconditions.checkNotNull(dialogInputModule);
    Preconditions.checkNotNull(globalSearchModule);
    return new GlobalSearchComponentImpl(dialogInputModule, globalSearchModule);
  }

  /**
   * Returns the child that assembles the two-factor view model for TwoFAFragment. The module is
   * stored so its factory methods can be called on each injection.
   */
  @Override
  public TwoFAComponent getTwoFAComponent(TwoFAModule twoFAModule) {
    Preconditions.checkNotNull(twoFAModule);
    return new TwoFAComponentImpl(twoFAModule);
  }

  /**
   * Reads each of the three providers at call time and sets the session-data service, dispatcher
   * and tax-declaration state repository on the worker. It returns the same instance, but
   * inject(SessionKeepAliveWorker) ignores the return value, so only the side effect on the worker
   * matters.
   */
  private SessionKeepAliveWorker injectSessionKeepAliveWorker(
      SessionKeepAliveWorker instance) {
    SessionKeepAliveWorker_MembersInjector.injectSessionDataService(instance, getSessionDataService_V_1_0Provider.get());
    SessionKeepAliveWorker_MembersInjector.injectDispatcher(instance, getDispatcherProvider.get());
    SessionKeepAliveWorker_MembersInjector.injectTaxDeclarationStateRepository(instance, getTaxDeclarationStateRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the view model is set here. The returned instance is the argument itself and the caller
   * discards it.
   */
  private BaseApplication injectBaseApplication(BaseApplication instance) {
    BuhlApplication_MembersInjector.injectApplicationViewModel(instance, getApplicationViewModelProvider.get());
    return instance;
  }

  /**
   * Non-static inner class with no provider fields of its own. It reaches the root's providers
   * through the enclosing instance, so it can only exist alongside a DaggerBuhlComponent.
   */
  private final class TwoFAComponentImpl implements TwoFAComponent {
    /**
     * Holds the module given to getTwoFAComponent; both private builders pass it as the first
     * argument to the module's factory methods.
     */
    private final TwoFAModule twoFAModule;

    /**
     * Stores the already null-checked module and does nothing else, so no repository or view model
     * exists until inject is called.
     */
    private TwoFAComponentImpl(TwoFAModule twoFAModuleParam) {
      this.twoFAModule = twoFAModuleParam;

    }

    /**
     * Builds a login repository from the module plus the membership service, push service and
     * secure preferences providers. Nothing here caches the result, so every call invokes the
     * module factory again.
     */
    private ILoginRepository getILoginRepository() {
      // The casts restate each provider's type parameter; the values are passed in the order the
      // factory method expects: membership, push, secure preferences.
      return TwoFAModule_GetLoginRepositoryFactory.getLoginRepository(twoFAModule, (MembershipService_V_1_0) getMembershipService_V_1_0Provider.get(), (PushService_V_1_0) getPushServiceProvider.get(), (ISecureSharedPreferences) getSecureSharedPreferencesProvider.get());
    }

    /**
     * Calls getILoginRepository first, so each view model gets a repository built for it. The
     * dispatcher, session handler, tax-declaration state and secure preferences providers are then
     * added. Example: injecting two TwoFAFragment instances runs this twice, which asks the module
     * factory for two view models and two repositories and reads secure preferences four times.
     */
    private ITwoFAViewModel getITwoFAViewModel() {
      return TwoFAModule_GetRegistrationViewModelFactory.getRegistrationViewModel(twoFAModule, getILoginRepository(), (IDispatcher) getDispatcherProvider.get(), (ISessionHandler) getSessionHandlerProvider.get(), (ITaxDeclarationStateRepository) getTaxDeclarationStateRepositoryProvider.get(), (ISecureSharedPreferences) getSecureSharedPreferencesProvider.get());
    }

    /**
     * The fragment must already exist; its view model field is set in place and no new fragment is
     * created.
     */
    @Override
    public void inject(TwoFAFragment target) {
      injectTwoFAFragment(target);
    }

    /**
     * Order of work: getITwoFAViewModel runs first and itself calls getILoginRepository, then the
     * members injector stores the finished view model on the fragment.
     */
    private TwoFAFragment injectTwoFAFragment(TwoFAFragment instance) {
      TwoFAFragment_MembersInjector.injectViewModel(instance, getITwoFAViewModel());
      return instance;
    }
  }

  /**
   * Inner child like TwoFAComponentImpl. It reads the root's search-related providers through the
   * enclosing instance and keeps only the search module as its own state.
   */
  private final class GlobalSearchComponentImpl implements GlobalSearchComponent {
    /**
     * Passed as the first argument to both GlobalSearchModule factory methods, so repository and
     * view model are built by the same module instance.
     */
    private final GlobalSearchModule globalSearchModule;

    private GlobalSearchComponentImpl(DialogInputModule dialogInputModuleParam,
        GlobalSearchModule globalSearchModuleParam) {
      this.globalSearchModule = globalSearchModuleParam;

    }

    /**
     * Wraps the search service from the root provider in a repository built by the module. No
     * caching happens here, so each call produces a new factory invocation.
     */
    private IGlobalSearchRepository getIGlobalSearchRepository() {
      return GlobalSearchModule_GetGlobalSearchRepositoryFactory.getGlobalSearchRepository(globalSearchModule, (GlobalSearchService) getGlobalSearchServiceProvider.get());
    }

    /**
     * Calls getIGlobalSearchRepository first, then combines that repository with the cache
     * repository, dispatcher, session handler and tax-declaration state. One view model build
     * therefore reads five root providers: the search service and the four passed directly here.
     */
    private IGlobalSearchViewModel getIGlobalSearchViewModel() {
      return GlobalSearchModule_GetGlobalSearchViewModelFactory.getGlobalSearchViewModel(globalSearchModule, getIGlobalSearchRepository(), globalSearchCacheRepositoryProvider.get(), (IDispatcher) getDispatcherProvider.get(), (ISessionHandler) getSessionHandlerProvider.get(), (ITaxDeclarationStateRepository) getTaxDeclarationStateRepositoryProvider.get());
    }

    /**
     * The fragment is handed over unchanged, and any fields set on it come from
     * injectGlobalSearchFragment on this child.
     */
    @Override
    public void inject(GlobalSearchFragment globalSearchFragment) {
      injectGlobalSearchFragment(globalSearchFragment);
    }
  }
}
