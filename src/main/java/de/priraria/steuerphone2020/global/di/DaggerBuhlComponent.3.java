/*
 * Puts view models into SplashActivity, YoutubeActivity, DialogSubPageFragment,
 * GlobalSearchFragment and the Belegabruf and Steuerabruf popups by building each screen's object
 * graph from providers held on the outer component. The outer class keeps one Provider field per
 * shared dependency: preferences, session handler, dispatcher, tax declaration state, Retrofit and
 * the versioned service endpoints. Each nested component is an inner, non-static class, so it
 * reads those fields straight from its enclosing instance. A nested component gets its module in
 * the constructor; on inject it builds repositories, passes them with shared providers to the
 * module's view-model factory, and hands the result to the members injector.
 */
package de.priraria.steuerphone2020.global.di;
import de.priraria.steuerphone2020.feature.belegabruf.IBelegabrufRepository;
import de.priraria.steuerphone2020.feature.belegabruf.IBelegabrufViewModel;
import de.priraria.steuerphone2020.feature.belegabruf.di.BelegabrufComponent;
import de.priraria.steuerphone2020.feature.belegabruf.di.BelegabrufModule;
import de.priraria.steuerphone2020.feature.belegabruf.di.BelegabrufModule_GetBelegabrufRepositoryFactory;
import de.priraria.steuerphone2020.feature.belegabruf.di.BelegabrufModule_GetBelegabrufViewModelFactory;
import de.priraria.steuerphone2020.feature.belegabruf.view.BelegabrufPopup;
import de.priraria.steuerphone2020.feature.belegabruf.view.BelegabrufPopup_MembersInjector;
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputRepository;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetCheckDialogRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDialogRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetFilingPreviewRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageComponent;
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageFragment;
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageModule;
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageModule_GetDialogSubPageRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageModule_GetDialogSubPageViewModelFactory;
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageModule_GetFilingPreviewRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageModule_GetNavigationByPathMapperFactory;
import de.priraria.steuerphone2020.feature.dialog_subpage.IDialogSubPageRepository;
import de.priraria.steuerphone2020.feature.dialog_subpage.IDialogSubPageViewModel;
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingComponent;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingModule;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingModule_GetOnBoardingRepositoryFactory;
import de.priraria.steuerphone2020.feature.onboarding.model.IOnBoardingRepository;
import de.priraria.steuerphone2020.feature.search.di.GlobalSearchComponent;
import de.priraria.steuerphone2020.feature.search.view.GlobalSearchFragment;
import de.priraria.steuerphone2020.feature.search.view.GlobalSearchFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.splash_screen.view.ISplashActivityViewModel;
import de.priraria.steuerphone2020.feature.splash_screen.view.SplashActivity;
import de.priraria.steuerphone2020.feature.splash_screen.view.SplashActivityComponent;
import de.priraria.steuerphone2020.feature.splash_screen.view.SplashActivityModule;
import de.priraria.steuerphone2020.feature.splash_screen.view.SplashActivityModule_GetSplashActivityViewModelFactory;
import de.priraria.steuerphone2020.feature.splash_screen.view.SplashActivity_MembersInjector;
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufAnonymViewModel;
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository;
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufViewModel;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufAnonymComponent;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufAnonymModule;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufAnonymModule_GetSteuerabrufAnonymViewModelFactory;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufComponent;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufModule;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufModule_GetSteuerWebVastServiceFactory;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufModule_GetSteuerabrufRepositoryFactory;
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufModule_GetSteuerabrufViewModelFactory;
import de.priraria.steuerphone2020.feature.steuerabruf.view.SteuerabrufAnonymPopup;
import de.priraria.steuerphone2020.feature.steuerabruf.view.SteuerabrufAnonymPopup_MembersInjector;
import de.priraria.steuerphone2020.feature.steuerabruf.view.SteuerabrufPopup;
import de.priraria.steuerphone2020.feature.steuerabruf.view.SteuerabrufPopup_MembersInjector;
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository;
import de.priraria.steuerphone2020.feature.youtube.IYoutubeRepository;
import de.priraria.steuerphone2020.feature.youtube.IYoutubeViewModel;
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivity;
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivityComponent;
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivityModule;
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivityModule_GetYoutubeRepositoryFactory;
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivityModule_GetYoutubeViewModelFactory;
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivity_MembersInjector;
import de.priraria.steuerphone2020.global.BaseApplication;
import de.priraria.steuerphone2020.global.model.ICheckDialogRepository;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionVolatileService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TrackingService;
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.IDeepLinkRepository;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Root component whose provider fields are shared by all nested screen components. No nested class
 * stores what it builds, so every inject call runs the whole factory chain again and calls get()
 * on each provider it needs.
 */
public final class DaggerBuhlComponent implements BuhlComponent {
  /**
   * The provider fields are only dereferenced when an inject method runs, not when a nested
   * component is built. Each one must therefore be assigned before the first inject call, or that
   * call fails with a NullPointerException.
   */
  private Provider<ISecureSharedPreferences> getSecureSharedPreferencesProvider;

  private Provider<BaseApplication> getApplicationProvider;

  private Provider<ISessionHandler> getSessionHandlerProvider;

  private Provider<IDeepLinkRepository> getDeepLinkRepositoryProvider;

  private Provider<ITaxDeclarationStateRepository> getTaxDeclarationStateRepositoryProvider;

  /**
   * The dispatcher, session handler and tax declaration state repository go together to the
   * Youtube, DialogSubPage, SteuerabrufAnonym, Belegabruf and Steuerabruf view-model factories.
   */
  private Provider<IDispatcher> getDispatcherProvider;

  /**
   * Among the nested components, the Belegabruf repository and the dialog input repository use the
   * Vast service.
   */
  private Provider<VastService_V_1_0> getVastService_V_1_0Provider;

  private Provider<FilingService_V_1_0> getFilingService_V_1_0Provider;

  private Provider<SessionDataService_V_1_0> getSessionDataService_V_1_0Provider;

  private Provider<NavigationService_V_1_0> getNavigationService_V_1_0Provider;

  private Provider<ICommonSharedPreferences> getCommonSharedPreferencesProvider;

  private Provider<TaxDeclarationService_V_1_0> getTaxDeclarationService_V_1_0Provider;

  private Provider<IV1WelcomeRepository> getV1WelcomeRepositoryProvider;

  /**
   * Only the DialogSubPage view-model factory reads this cache repository provider. Whether the
   * instance is shared across screens depends on how the provider is scoped.
   */
  private Provider<DialogOverViewCacheRepository> dialogOverViewCacheRepositoryProvider;

  /**
   * Among the nested components, only SteuerabrufComponentImpl reads Retrofit, and it uses it to
   * build its SteuerWebVastService. The other endpoints come ready-made through their own provider
   * fields.
   */
  private Provider<Retrofit> getRetrofitProvider;

  private Provider<TrackingService> getTrackingServiceProvider;

  private Provider<SessionVolatileService_V_1_0> getSessionVolatileService_V_1_0Provider;

  /**
   * The onboarding repository, the check dialog repository and the dialog input repository all use
   * this dialog service provider.
   */
  private Provider<DialogService_V_1_0> getDialogServiceProvider;

  /**
   * Component for one SplashActivity. It keeps the module it was built with, and the module is the
   * first argument to its view-model factory.
   */
  private final class SplashActivityComponentImpl implements SplashActivityComponent {
    private final SplashActivityModule splashActivityModule;

    private SplashActivityComponentImpl(SplashActivityModule splashActivityModuleParam) {
      this.splashActivityModule = splashActivityModuleParam;
    }

    @Override
    public void inject(SplashActivity target) {
      injectSplashActivity(target);
    }

    private ISplashActivityViewModel getISplashActivityViewModel() {
      // The view model depends only on the V1 welcome repository and the deep link repository.
      // Both are fetched from the outer providers at the moment of injection.
      return SplashActivityModule_GetSplashActivityViewModelFactory.getSplashActivityViewModel(splashActivityModule, getV1WelcomeRepositoryProvider.get(), getDeepLinkRepositoryProvider.get());
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // The view model is assigned to the activity here, so the activity has it as soon as inject
      // returns. The returned instance is not used by inject.
      SplashActivity_MembersInjector.injectViewModel(instance, getISplashActivityViewModel());
      return instance;
    }
  }

  private final class YoutubeActivityComponentImpl implements YoutubeActivityComponent {
    private final YoutubeActivityModule youtubeActivityModule;

    private YoutubeActivityComponentImpl(YoutubeActivityModule youtubeActivityModuleParam) {
      this.youtubeActivityModule = youtubeActivityModuleParam;
    }

    @Override
    public void inject(YoutubeActivity target) {
      injectYoutubeActivity(target);
    }

    private IYoutubeRepository getIYoutubeRepository() {
      // The repository needs only the common shared preferences. A new repository is requested
      // every time a view model is built.
      return YoutubeActivityModule_GetYoutubeRepositoryFactory.getYoutubeRepository(youtubeActivityModule, getCommonSharedPreferencesProvider.get());
    }

    private IYoutubeViewModel getIYoutubeViewModel() {
      // The repository is built inline as the first dependency and is not kept anywhere else. The
      // remaining arguments are the shared dispatcher, session handler and tax declaration state
      // trio.
      return YoutubeActivityModule_GetYoutubeViewModelFactory.getYoutubeViewModel(youtubeActivityModule, getIYoutubeRepository(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
    }

    private YoutubeActivity injectYoutubeActivity(YoutubeActivity instance) {
      YoutubeActivity_MembersInjector.injectViewModel(instance, getIYoutubeViewModel());
      return instance;
    }
  }

  /**
   * Component for one DialogSubPageFragment. It builds two repositories from its module before
   * building the view model.
   */
  private final class DialogSubPageComponentImpl implements DialogSubPageComponent {
    private final DialogSubPageModule dialogSubPageModule;

    private DialogSubPageComponentImpl(DialogSubPageModule dialogSubPageModuleParam) {
      this.dialogSubPageModule = dialogSubPageModuleParam;
    }

    @Override
    public void inject(DialogSubPageFragment dialogSubPageFragment) {
      injectDialogSubPageFragment(dialogSubPageFragment);
    }

    private IDialogSubPageRepository getIDialogSubPageRepository() {
      // The sub-page repository combines the navigation endpoint, secure preferences and the
      // session data endpoint, in the parameter order the module factory expects.
      return DialogSubPageModule_GetDialogSubPageRepositoryFactory.getDialogSubPageRepository(dialogSubPageModule, getNavigationService_V_1_0Provider.get(), getSecureSharedPreferencesProvider.get(), getSessionDataService_V_1_0Provider.get());
    }

    private IFilingPreviewRepository getIFilingPreviewRepository() {
      // This filing preview repository is built from the DialogSubPageModule.
      // OnBoardingComponentImpl builds one from the same five dependencies, but through
      // DialogInputModule, so changing one binding leaves the other as it is.
      return DialogSubPageModule_GetFilingPreviewRepositoryFactory.getFilingPreviewRepository(dialogSubPageModule, getFilingService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get(), getTaxDeclarationService_V_1_0Provider.get(), getApplicationProvider.get(), getSecureSharedPreferencesProvider.get());
    }

    private IDialogSubPageViewModel getIDialogSubPageViewModel() {
      // Java evaluates these nine arguments left to right, so both repositories are built before
      // the cache and the shared providers are read. The path mapper comes from the module alone
      // and needs no provider.
      return DialogSubPageModule_GetDialogSubPageViewModelFactory.getDialogSubPageViewModel(dialogSubPageModule, getIDialogSubPageRepository(), getIFilingPreviewRepository(), getIRefundRepository(), dialogOverViewCacheRepositoryProvider.get(), DialogSubPageModule_GetNavigationByPathMapperFactory.getNavigationByPathMapper(dialogSubPageModule), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
    }

    private DialogSubPageFragment injectDialogSubPageFragment(DialogSubPageFragment instance) {
      DialogSubPageFragment_MembersInjector.injectViewModel(instance, getIDialogSubPageViewModel());
      return instance;
    }
  }

  /**
   * Holds no module, so it is created with the implicit no-argument constructor. Injection only
   * sets the fragment's view model.
   */
  private final class GlobalSearchComponentImpl implements GlobalSearchComponent {
    @Override
    public void inject(GlobalSearchFragment globalSearchFragment) {
      injectGlobalSearchFragment(globalSearchFragment);
    }

    private GlobalSearchFragment injectGlobalSearchFragment(GlobalSearchFragment instance) {
      GlobalSearchFragment_MembersInjector.injectViewModel(instance, getIGlobalSearchViewModel());
      return instance;
    }
  }

  /**
   * Holds two modules because its repositories come from both OnBoardingModule and
   * DialogInputModule.
   */
  private final class OnBoardingComponentImpl implements OnBoardingComponent {
    private final OnBoardingModule onBoardingModule;

    private final DialogInputModule dialogInputModule;

    /**
     * The constructor takes the dialog input module first and the onboarding module second. Since
     * the two parameters have different types, swapping them at a call site fails to compile.
     */
    private OnBoardingComponentImpl(DialogInputModule dialogInputModuleParam,
        OnBoardingModule onBoardingModuleParam) {
      this.onBoardingModule = onBoardingModuleParam;
      this.dialogInputModule = dialogInputModuleParam;
    }

    private IOnBoardingRepository getIOnBoardingRepository() {
      // The onboarding repository is built from four endpoints: tax declaration, session volatile,
      // dialog service and tracking.
      return OnBoardingModule_GetOnBoardingRepositoryFactory.getOnBoardingRepository(onBoardingModule, getTaxDeclarationService_V_1_0Provider.get(), getSessionVolatileService_V_1_0Provider.get(), getDialogServiceProvider.get(), getTrackingServiceProvider.get());
    }

    private ICheckDialogRepository getICheckDialogRepository() {
      // The check dialog repository pairs the dialog service with the common, not the secure,
      // shared preferences.
      return DialogInputModule_GetCheckDialogRepositoryFactory.getCheckDialogRepository(dialogInputModule, getDialogServiceProvider.get(), getCommonSharedPreferencesProvider.get());
    }

    private IFilingPreviewRepository getIFilingPreviewRepository() {
      // Uses the same five dependencies, in the same order, as the DialogSubPage filing preview
      // repository, but goes through DialogInputModule's own factory.
      return DialogInputModule_GetFilingPreviewRepositoryFactory.getFilingPreviewRepository(dialogInputModule, getFilingService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get(), getTaxDeclarationService_V_1_0Provider.get(), getApplicationProvider.get(), getSecureSharedPreferencesProvider.get());
    }

    private IDialogInputRepository getIDialogInputRepository() {
      // The dialog input repository takes the dialog service, then the session data, navigation
      // and Vast endpoints after its preferences argument.
      return DialogInputModule_GetDialogRepositoryFactory.getDialogRepository(dialogInputModule, getDialogServiceProvider.get(), getLastDialogPreferences(), getSessionDataService_V_1_0Provider.get(), getNavigationService_V_1_0Provider.get(), getVastService_V_1_0Provider.get());
    }
  }

  /**
   * Component for the anonymous Steuerabruf popup. Its view model gets no repository, only the
   * shared dispatcher, session handler and tax declaration state.
   */
  private final class SteuerabrufAnonymComponentImpl implements SteuerabrufAnonymComponent {
    private final SteuerabrufAnonymModule steuerabrufAnonymModule;

    private SteuerabrufAnonymComponentImpl(SteuerabrufAnonymModule steuerabrufAnonymModuleParam) {
      this.steuerabrufAnonymModule = steuerabrufAnonymModuleParam;
    }

    @Override
    public void inject(SteuerabrufAnonymPopup steuerabrufAnonymPopup) {
      injectSteuerabrufAnonymPopup(steuerabrufAnonymPopup);
    }

    private ISteuerabrufAnonymViewModel getISteuerabrufAnonymViewModel() {
      return SteuerabrufAnonymModule_GetSteuerabrufAnonymViewModelFactory.getSteuerabrufAnonymViewModel(steuerabrufAnonymModule, getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
    }

    private SteuerabrufAnonymPopup injectSteuerabrufAnonymPopup(SteuerabrufAnonymPopup instance) {
      SteuerabrufAnonymPopup_MembersInjector.injectViewModel(instance, getISteuerabrufAnonymViewModel());
      return instance;
    }
  }

  /**
   * Component for BelegabrufPopup. Injection builds the repository first, then the view model that
   * wraps it.
   */
  private final class BelegabrufComponentImpl implements BelegabrufComponent {
    private final BelegabrufModule belegabrufModule;

    private BelegabrufComponentImpl(BelegabrufModule belegabrufModuleParam) {
      this.belegabrufModule = belegabrufModuleParam;
    }

    @Override
    public void inject(BelegabrufPopup belegabrufPopup) {
      injectBelegabrufPopup(belegabrufPopup);
    }

    private IBelegabrufRepository getIBelegabrufRepository() {
      // The Belegabruf repository depends only on the Vast service endpoint.
      return BelegabrufModule_GetBelegabrufRepositoryFactory.getBelegabrufRepository(belegabrufModule, getVastService_V_1_0Provider.get());
    }

    private IBelegabrufViewModel getIBelegabrufViewModel() {
      // Each call builds its own repository through getIBelegabrufRepository, then adds the shared
      // dispatcher, session handler and tax declaration state.
      return BelegabrufModule_GetBelegabrufViewModelFactory.getBelegabrufViewModel(belegabrufModule, getIBelegabrufRepository(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
    }

    private BelegabrufPopup injectBelegabrufPopup(BelegabrufPopup instance) {
      BelegabrufPopup_MembersInjector.injectViewModel(instance, getIBelegabrufViewModel());
      return instance;
    }
  }

  /**
   * Component for SteuerabrufPopup. It is the only nested component that builds a network service
   * itself instead of taking one from an outer provider.
   */
  private final class SteuerabrufComponentImpl implements SteuerabrufComponent {
    private final SteuerabrufModule steuerabrufModule;

    private SteuerabrufComponentImpl(SteuerabrufModule steuerabrufModuleParam) {
      this.steuerabrufModule = steuerabrufModuleParam;
    }

    @Override
    public void inject(SteuerabrufPopup steuerabrufPopup) {
      injectSteuerabrufPopup(steuerabrufPopup);
    }

    private SteuerWebVastService_V_1_0 getSteuerWebVastService_V_1_0() {
      // The service is made from the outer Retrofit provider through the module each time this
      // method runs. No field keeps it, so every repository built here asks the module for a
      // service again.
      return SteuerabrufModule_GetSteuerWebVastServiceFactory.getSteuerWebVastService(steuerabrufModule, getRetrofitProvider.get());
    }

    private ISteuerabrufRepository getISteuerabrufRepository() {
      // Ties the repository to the service built just above. Injecting a popup therefore runs
      // Retrofit, then the service, then the repository, then the view model, in that order.
      return SteuerabrufModule_GetSteuerabrufRepositoryFactory.getSteuerabrufRepository(steuerabrufModule, getSteuerWebVastService_V_1_0());
    }

    private ISteuerabrufViewModel getISteuerabrufViewModel() {
      // This factory takes the shared trio first, then the repository, then the secure
      // preferences. This order differs from the Belegabruf factory, where the repository comes
      // first, so check each module's signature before reordering arguments.
      return SteuerabrufModule_GetSteuerabrufViewModelFactory.getSteuerabrufViewModel(steuerabrufModule, getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get(), getISteuerabrufRepository(), getSecureSharedPreferencesProvider.get());
    }

    private SteuerabrufPopup injectSteuerabrufPopup(SteuerabrufPopup instance) {
      SteuerabrufPopup_MembersInjector.injectViewModel(instance, getISteuerabrufViewModel());
      return instance;
    }
  }
}
