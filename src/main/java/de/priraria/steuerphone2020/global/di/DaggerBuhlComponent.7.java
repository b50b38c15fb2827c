/*
 * Wires the app's dependency graph for BuhlComponent using javax.inject Provider fields. The outer
 * class holds one provider per shared service, such as the application, preferences, server
 * settings, dispatcher, Retrofit and its endpoint services, and several repositories. Four inner
 * classes build feature objects from these providers. Each inner class with a module keeps that
 * module instance and, on request, calls the module's static factory helpers with values pulled
 * from the outer providers at that moment. Fragments get their view model through an inject call
 * that passes the built object to the matching MembersInjector.
 */
package de.priraria.steuerphone2020.global.di;

import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsComponent;
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsFragment;
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputRepository;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputComponent;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetAutoCompleteDoubleEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetAutoCompleteIntegerEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetAutoCompleteStringEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetCheckBoxParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetCheckDialogRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxMonthsControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxQuartersControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetControlMapperTableViewsFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDateEditParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDaysEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDialogOverviewRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDialogRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDoubleEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetEditBoxControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetEuroEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetFilingPreviewRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetIntegerEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetMapsEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetOnOfToggleControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetPeriodEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetStaticTextControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetSteuerWebVastServiceFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetSteuerabrufRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetStringEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetTableViewControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetToggleControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MapsEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.NumberEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PeriodEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputTableViewControlMapper;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository;
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository;
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository;
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository;
import de.priraria.steuerphone2020.feature.webview.IWebViewViewModel;
import de.priraria.steuerphone2020.feature.webview.WebViewComponent;
import de.priraria.steuerphone2020.feature.webview.WebViewFragment;
import de.priraria.steuerphone2020.feature.webview.WebViewFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.webview.WebViewModule;
import de.priraria.steuerphone2020.feature.webview.WebViewModule_GetLoginBiometricViewModelFactory;
import de.priraria.steuerphone2020.global.BaseApplication;
import de.priraria.steuerphone2020.global.model.ICheckDialogRepository;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.endpoint.AstService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.server_settings.IServerSettings;
import de.priraria.steuerphone2020.global.server_settings.IServerSettingsRepository;
import de.priraria.steuerphone2020.global.server_settings.IServerSettingsViewModel;
import de.priraria.steuerphone2020.global.server_settings.ServerSettingsComponent;
import de.priraria.steuerphone2020.global.server_settings.ServerSettingsFragment;
import de.priraria.steuerphone2020.global.server_settings.ServerSettingsFragment_MembersInjector;
import de.priraria.steuerphone2020.global.server_settings.ServerSettingsModule;
import de.priraria.steuerphone2020.global.server_settings.ServerSettingsModule_GetServerSettingsViewModelFactory;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;
import de.priraria.steuerphone2020.global.util.IStringResource;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerBuhlComponent implements BuhlComponent {
  /**
   * These provider fields are shared by all four inner classes, which read them through the
   * enclosing instance. A field that is still null when an inner getter calls get() on it throws
   * NullPointerException, so each one must be assigned before any inner component injects.
   */
  private Provider<BaseApplication> getApplicationProvider;
  private Provider<IStringResource> getStringResourceProvider;
  private Provider<ISecureSharedPreferences> getSecureSharedPreferencesProvider;
  private Provider<ICommonSharedPreferences> getCommonSharedPreferencesProvider;
  private Provider<IServerSettings> getServerSettingsProvider;
  private Provider<IServerSettingsRepository> getServerSettingsRepositoryProvider;
  private Provider<IDispatcher> getDispatcherProvider;
  /**
   * Among the inner getters, only DialogInputComponentImpl reads the Retrofit provider directly,
   * turning it into a SteuerWebVastService_V_1_0 on demand. Every other endpoint service comes
   * from its own provider.
   */
  private Provider<Retrofit> getRetrofitProvider;
  private Provider<SessionDataService_V_1_0> getSessionDataService_V_1_0Provider;
  private Provider<FilingService_V_1_0> getFilingService_V_1_0Provider;
  private Provider<TaxDeclarationService_V_1_0> getTaxDeclarationService_V_1_0Provider;
  /**
   * Supplies DialogService_V_1_0 to both the check-dialog repository and the dialog-input
   * repository built in DialogInputComponentImpl.
   */
  private Provider<DialogService_V_1_0> getDialogServiceProvider;
  private Provider<NavigationService_V_1_0> getNavigationService_V_1_0Provider;
  private Provider<VastService_V_1_0> getVastService_V_1_0Provider;
  private Provider<ISessionHandler> getSessionHandlerProvider;
  private Provider<ITaxDeclarationStateRepository> getTaxDeclarationStateRepositoryProvider;
  private Provider<IV1WelcomeRepository> getV1WelcomeRepositoryProvider;
  private Provider<AstService_V_1_0> getAstService_V_1_0Provider;
  /**
   * Read when DialogInputComponentImpl builds the dialog overview repository, so each overview
   * repository receives whatever instance this provider's get() returns at that moment.
   */
  private Provider<DialogOverViewCacheRepository> dialogOverViewCacheRepositoryProvider;

  /**
   * Has no module field and no constructor arguments. The view model comes from
   * getIAdditionalTopicsViewModel on the enclosing component, so this class holds no state of its
   * own.
   */
  private final class AdditionalTopicsComponentImpl implements AdditionalTopicsComponent {
    @Override
    public void inject(AdditionalTopicsFragment target) {
      // The fragment returned by the helper is discarded, because injection works by changing the
      // target object in place.
      injectAdditionalTopicsFragment(target);
    }

    private AdditionalTopicsFragment injectAdditionalTopicsFragment(
        AdditionalTopicsFragment instance) {
      // getIAdditionalTopicsViewModel is called again on every injection, so injecting the same
      // fragment twice runs that getter twice.
      AdditionalTopicsFragment_MembersInjector.injectViewModel(instance, getIAdditionalTopicsViewModel());
      return instance;
    }
  }

  /**
   * Keeps the WebViewModule given at construction and passes it into every factory call, so the
   * module controls how the view model is produced.
   */
  private final class WebViewComponentImpl implements WebViewComponent {
    private final WebViewModule webViewModule;

    /**
     * The constructor is private, but the enclosing class can still call it, because Java lets an
     * outer class use private members of its nested classes.
     */
    private WebViewComponentImpl(WebViewModule webViewModuleParam) {
      this.webViewModule = webViewModuleParam;

    }

    private IWebViewViewModel getIWebViewViewModel() {
      // Combines a web-view repository from the enclosing component with the dispatcher, session
      // handler and tax declaration state. All three providers are queried on each call, so
      // whether two injections share those objects depends on what each provider's get() returns.
      return WebViewModule_GetLoginBiometricViewModelFactory.getLoginBiometricViewModel(webViewModule, getIWebViewRepository(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
    }

    @Override
    public void inject(WebViewFragment target) {
      injectWebViewFragment(target);
    }

    private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
      // Writes the result of getIWebViewViewModel into the fragment. Calling inject twice on one
      // fragment replaces the first view model with the result of a second build.
      WebViewFragment_MembersInjector.injectViewModel(instance, getIWebViewViewModel());
      return instance;
    }
  }

  /**
   * Follows the same pattern as WebViewComponentImpl: a module captured at construction, one view
   * model getter and an inject entry point.
   */
  private final class ServerSettingsComponentImpl implements ServerSettingsComponent {
    private final ServerSettingsModule serverSettingsModule;

    private ServerSettingsComponentImpl(ServerSettingsModule serverSettingsModuleParam) {
      this.serverSettingsModule = serverSettingsModuleParam;

    }

    private IServerSettingsViewModel getIServerSettingsViewModel() {
      // The arguments follow the factory's parameter order: dispatcher, tax declaration state,
      // server settings repository, server settings, session handler, a common settings repository
      // from the enclosing component, and the welcome repository. All seven dependencies are
      // fetched at call time.
      return ServerSettingsModule_GetServerSettingsViewModelFactory.getServerSettingsViewModel(serverSettingsModule, getDispatcherProvider.get(), getTaxDeclarationStateRepositoryProvider.get(), getServerSettingsRepositoryProvider.get(), getServerSettingsProvider.get(), getSessionHandlerProvider.get(), getICommonSettingsRepository(), getV1WelcomeRepositoryProvider.get());
    }

    @Override
    public void inject(ServerSettingsFragment target) {
      injectServerSettingsFragment(target);
    }

    private ServerSettingsFragment injectServerSettingsFragment(ServerSettingsFragment instance) {
      // The view model is built from the getter above and stored in the fragment, which is then
      // returned unchanged apart from that field.
      ServerSettingsFragment_MembersInjector.injectViewModel(instance, getIServerSettingsViewModel());
      return instance;
    }
  }

  /**
   * Holds a DialogInputModule and a set of private builders that call one another. The table-view
   * parser sits at the top; it needs a control mapper, which in turn needs one parser per control
   * type. A single request for the table-view parser therefore walks the whole tree of factory
   * calls.
   */
  private final class DialogInputComponentImpl implements DialogInputComponent {
    private final DialogInputModule dialogInputModule;

    private DialogInputComponentImpl(DialogInputModule dialogInputModuleParam) {
      this.dialogInputModule = dialogInputModuleParam;

    }

    private ICheckDialogRepository getICheckDialogRepository() {
      // The check-dialog repository needs only the dialog service and the common shared
      // preferences.
      return DialogInputModule_GetCheckDialogRepositoryFactory.getCheckDialogRepository(dialogInputModule, getDialogServiceProvider.get(), getCommonSharedPreferencesProvider.get());
    }

    private IFilingPreviewRepository getIFilingPreviewRepository() {
      // Among these builders, only the filing preview repository takes the BaseApplication itself.
      // It also takes the secure preferences and three endpoint services: filing, session data and
      // tax declaration.
      return DialogInputModule_GetFilingPreviewRepositoryFactory.getFilingPreviewRepository(dialogInputModule, getFilingService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get(), getTaxDeclarationService_V_1_0Provider.get(), getApplicationProvider.get(), getSecureSharedPreferencesProvider.get());
    }

    private IDialogInputRepository getIDialogInputRepository() {
      // getLastDialogPreferences comes from the enclosing component and is called once per build,
      // while the four service arguments come from providers.
      return DialogInputModule_GetDialogRepositoryFactory.getDialogRepository(dialogInputModule, getDialogServiceProvider.get(), getLastDialogPreferences(), getSessionDataService_V_1_0Provider.get(), getNavigationService_V_1_0Provider.get(), getVastService_V_1_0Provider.get());
    }

    private IDialogOverviewRepository getIDialogOverviewRepository() {
      // Passes ten arguments in the factory's order: the module, six endpoint services, the secure
      // preferences, the last-dialog preferences and the overview cache repository.
      return DialogInputModule_GetDialogOverviewRepositoryFactory.getDialogOverviewRepository(dialogInputModule, getFilingService_V_1_0Provider.get(), getAstService_V_1_0Provider.get(), getVastService_V_1_0Provider.get(), getNavigationService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get(), getTaxDeclarationService_V_1_0Provider.get(), getSecureSharedPreferencesProvider.get(), getLastDialogPreferences(), dialogOverViewCacheRepositoryProvider.get());
    }

    private SteuerWebVastService_V_1_0 getSteuerWebVastService_V_1_0() {
      // Builds the service from the shared Retrofit instance through the module. The result is not
      // kept in a field, so each call asks the factory again.
      return DialogInputModule_GetSteuerWebVastServiceFactory.getSteuerWebVastService(dialogInputModule, getRetrofitProvider.get());
    }

    private ISteuerabrufRepository getISteuerabrufRepository() {
      // Depends on the getter above, so every Steuerabruf repository request also asks the module
      // for the SteuerWebVastService again.
      return DialogInputModule_GetSteuerabrufRepositoryFactory.getSteuerabrufRepository(dialogInputModule, getSteuerWebVastService_V_1_0());
    }

    /**
     * Two builders share the type BaseControlParser<StringEditModel>: this one uses the
     * string-edit factory, and the next uses the edit-box factory. Java types alone cannot tell
     * them apart, so the method called decides which parser is used.
     */
    private BaseControlParser<StringEditModel> getBaseControlParserOfStringEditModel() {
      return DialogInputModule_GetStringEditControlParserFactory.getStringEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    private BaseControlParser<StringEditModel> getNamedBaseControlParserOfStringEditModel() {
      return DialogInputModule_GetEditBoxControlParserFactory.getEditBoxControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    private BaseControlParser<DateEditModel> getBaseControlParserOfDateEditModel() {
      // The date parser depends on the tax declaration state rather than on string resources; the
      // period parser below works the same way.
      return DialogInputModule_GetDateEditParserFactory.getDateEditParser(dialogInputModule, getTaxDeclarationStateRepositoryProvider.get());
    }

    private BaseControlParser<EuroEditModel> getBaseControlParserOfEuroEditModel() {
      return DialogInputModule_GetEuroEditControlParserFactory.getEuroEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    /**
     * Three AutoCompleteEditModel parsers share one generic type and differ only by factory. This
     * one uses the string factory, the suffix-2 builder the integer factory, and the suffix-3
     * builder the double factory.
     */
    private BaseControlParser<AutoCompleteEditModel> getNamedBaseControlParserOfAutoCompleteEditModel(
        ) {
      return DialogInputModule_GetAutoCompleteStringEditControlParserFactory.getAutoCompleteStringEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    private BaseControlParser<AutoCompleteEditModel> getNamedBaseControlParserOfAutoCompleteEditModel2(
        ) {
      return DialogInputModule_GetAutoCompleteIntegerEditControlParserFactory.getAutoCompleteIntegerEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    private BaseControlParser<AutoCompleteEditModel> getNamedBaseControlParserOfAutoCompleteEditModel3(
        ) {
      return DialogInputModule_GetAutoCompleteDoubleEditControlParserFactory.getAutoCompleteDoubleEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    private BaseControlParser<NumberEditModel> getNamedBaseControlParserOfNumberEditModel() {
      // NumberEditModel also has three builders: this one uses the double-edit factory, the
      // suffix-2 builder the integer factory, and the suffix-3 builder the days factory.
      return DialogInputModule_GetDoubleEditControlParserFactory.getDoubleEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    private BaseControlParser<PeriodEditModel> getBaseControlParserOfPeriodEditModel() {
      return DialogInputModule_GetPeriodEditControlParserFactory.getPeriodEditControlParser(dialogInputModule, getTaxDeclarationStateRepositoryProvider.get());
    }

    private IDialogInputTableViewControlMapper getIDialogInputTableViewControlMapper() {
      // Passes sixteen arguments, the module plus fifteen parsers, in the factory's declared
      // order. Parsers without dependencies come straight from module factories, and the rest go
      // through the getters above. The three auto-complete parsers share a generic type, so
      // swapping two of them still compiles; the order must match the factory's parameters by
      // meaning, not just by type. Of the same-typed builders, only the string-edit and
      // double-edit ones are passed here.
      return DialogInputModule_GetControlMapperTableViewsFactory.getControlMapperTableViews(dialogInputModule, DialogInputModule_GetComboBoxControlParserFactory.getComboBoxControlParser(dialogInputModule), DialogInputModule_GetComboBoxMonthsControlParserFactory.getComboBoxMonthsControlParser(dialogInputModule), DialogInputModule_GetComboBoxQuartersControlParserFactory.getComboBoxQuartersControlParser(dialogInputModule), getBaseControlParserOfStringEditModel(), getBaseControlParserOfDateEditModel(), DialogInputModule_GetStaticTextControlParserFactory.getStaticTextControlParser(dialogInputModule), getBaseControlParserOfEuroEditModel(), getNamedBaseControlParserOfAutoCompleteEditModel(), getNamedBaseControlParserOfAutoCompleteEditModel2(), getNamedBaseControlParserOfAutoCompleteEditModel3(), DialogInputModule_GetToggleControlParserFactory.getToggleControlParser(dialogInputModule), DialogInputModule_GetOnOfToggleControlParserFactory.getOnOfToggleControlParser(dialogInputModule), DialogInputModule_GetCheckBoxParserFactory.getCheckBoxParser(dialogInputModule), getNamedBaseControlParserOfNumberEditModel(), getBaseControlParserOfPeriodEditModel());
    }

    private BaseControlParser<TableViewModel> getBaseControlParserOfTableViewModel() {
      // Runs the full mapper getter on every call, so all fifteen parser factories are called
      // again before the table-view parser is created.
      return DialogInputModule_GetTableViewControlParserFactory.getTableViewControlParser(dialogInputModule, getIDialogInputTableViewControlMapper());
    }

    private BaseControlParser<NumberEditModel> getNamedBaseControlParserOfNumberEditModel2() {
      // The integer-edit NumberEditModel parser. Like the days parser below, it takes only the
      // string resources.
      return DialogInputModule_GetIntegerEditControlParserFactory.getIntegerEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    private BaseControlParser<NumberEditModel> getNamedBaseControlParserOfNumberEditModel3() {
      return DialogInputModule_GetDaysEditControlParserFactory.getDaysEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    private BaseControlParser<MapsEditModel> getBaseControlParserOfMapsEditModel() {
      // The maps-edit parser is another builder that needs only string resources. It is not among
      // the parsers handed to the table-view control mapper.
      return DialogInputModule_GetMapsEditControlParserFactory.getMapsEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }
  }
}
