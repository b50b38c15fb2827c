/*
 * Builds view models for the onboarding, welcome, ad web view, supporting documents, help and
 * identification screens, and injects each into its fragment. The outer component holds shared
 * Provider fields; each private inner component keeps only its own module and reads those
 * providers through the enclosing instance. A call to a subcomponent's inject method builds the
 * fragment's view model by passing provider values and helper results into static factory methods,
 * then hands the result to the fragment's members injector. The class keeps no per-screen cache,
 * so every injection runs the factory chain again, and every provider field must be set before the
 * first inject call.
 */
package de.priraria.steuerphone2020.global.di;

import com.google.gson.Gson;
import de.priraria.steuerphone2020.feature.crashreports.ICrashReportsViewModel;
import de.priraria.steuerphone2020.feature.crashreports.common.CrashReportManager;
import de.priraria.steuerphone2020.feature.crashreports.model.IDeviceInformation;
import de.priraria.steuerphone2020.feature.crashreports.repository.ILogFileHandler;
import de.priraria.steuerphone2020.feature.crashreports.repository.LoggingRepository;
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetChangeValidatorFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetCheckBoxParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetCheckManualButtonControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxMonthsControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxQuartersControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDialogViewModelFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetExpandableHintControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetHintControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetInfoBoxControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetListBoxControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetNavigationByPathMapperFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetOnOfToggleControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetRadioGroupControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetStaticTextControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetTimeEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetToggleControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputChangeValidator;
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationOptionsViewModel;
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationOptionsComponent;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationOptionsModule;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationOptionsModule_GetIdentificationRepositoryFactory;
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationOptionsModule_GetViewModelFactory;
import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationOptionsFragment;
import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationOptionsFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.filing.preview.di.SupportingDocumentsComponent;
import de.priraria.steuerphone2020.feature.filing.preview.di.SupportingDocumentsModule;
import de.priraria.steuerphone2020.feature.filing.preview.di.SupportingDocumentsModule_GetViewModelFactory;
import de.priraria.steuerphone2020.feature.filing.preview.view.SupportingDocumentsFragment;
import de.priraria.steuerphone2020.feature.filing.preview.view.SupportingDocumentsFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.ISupportingDocumentsViewModel;
import de.priraria.steuerphone2020.feature.help.di.HelpComponent;
import de.priraria.steuerphone2020.feature.help.di.HelpModule;
import de.priraria.steuerphone2020.feature.help.di.HelpModule_GetHelpViewModelFactory;
import de.priraria.steuerphone2020.feature.help.di.HelpModule_GetWebViewYoutubeRepositoryFactory;
import de.priraria.steuerphone2020.feature.help.view.HelpFragment;
import de.priraria.steuerphone2020.feature.help.view.HelpFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.help.viewmodel.IHelpViewModel;
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingComponent;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingModule;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingModule_GetCrashReportsViewModelFactory;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingModule_GetLoggingRepositoryFactory;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingModule_GetOnBoardingViewModelFactory;
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingFragment;
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingWelcomeFragment;
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingWelcomeFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository;
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeViewModel;
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeComponent;
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeFragment;
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeModule;
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeModule_GetV1WelcomeViewModelFactory;
import de.priraria.steuerphone2020.feature.vast.webview.IVastWebViewViewModel;
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewComponent;
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewFragment;
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewModule;
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewModule_GetVastWebViewViewModelFactory;
import de.priraria.steuerphone2020.feature.webview.IWebViewYoutubeRepository;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.endpoint.CustomerService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.IdentityService_V_1_0;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;

import javax.inject.Provider;

/**
 * Implements BuhlComponent as the root of the graph. Its thirteen Provider fields are the shared
 * dependencies that all six inner component classes reach through the implicit outer reference.
 * The fields are neither final nor initialised here, so each one must be assigned before any
 * subcomponent calls get() on it. Calling get() on a field that is still null throws a
 * NullPointerException during injection.
 */
public final class DaggerBuhlComponent implements BuhlComponent {
  /**
   * The session handler is read by every view model built here except the ad web view one and the
   * crash reports one, and also by the logging repository.
   */
  private Provider<ISessionHandler> getSessionHandlerProvider;

  private Provider<CustomerService_V_1_0> getCustomerServiceProvider;

  /**
   * The dispatcher is passed to most view model factories in this class; the ad web view and crash
   * reports factories do not take it.
   */
  private Provider<IDispatcher> getDispatcherProvider;

  /**
   * Used only by the onboarding component, as one argument of the dialog input view model factory.
   */
  private Provider<DialogOverViewCacheRepository> dialogOverViewCacheRepositoryProvider;

  private Provider<ICommonSharedPreferences> getCommonSharedPreferencesProvider;

  /**
   * Read only by the onboarding logging repository, together with the log file handler, device
   * information and session handler.
   */
  private Provider<CrashReportManager> getCrashReportManagerProvider;

  private Provider<IDeviceInformation> getDeviceInformationProvider;

  private Provider<Gson> getGsonProvider;

  /**
   * Read only by the identification repository, alongside both shared preference providers.
   */
  private Provider<IdentityService_V_1_0> getIdentityServiceProvider;

  private Provider<ILogFileHandler> getLogFileHandlerProvider;

  private Provider<ISecureSharedPreferences> getSecureSharedPreferencesProvider;

  /**
   * Taken by every screen view model built here except the ad web view and crash reports ones, so
   * the declaration state reaches nearly every screen.
   */
  private Provider<ITaxDeclarationStateRepository> getTaxDeclarationStateRepositoryProvider;

  private Provider<IV1WelcomeRepository> getV1WelcomeRepositoryProvider;

  /**
   * Wires the two onboarding fragments. Both inject paths build the same onboarding view model
   * chain, which also contains a full dialog input view model and a crash reports view model.
   */
  private final class OnBoardingComponentImpl implements OnBoardingComponent {
    /**
     * Not supplied by the caller: the constructor creates it. One instance is shared by every
     * dialog input factory call inside this subcomponent.
     */
    private final DialogInputModule dialogInputModule;

    private final OnBoardingModule onBoardingModule;

    private OnBoardingComponentImpl(OnBoardingModule onBoardingModuleParam) {
      this.onBoardingModule = onBoardingModuleParam;
      // The dialog input module has no parameters here, so it is created on the spot rather than
      // passed in like the onboarding module.
      this.dialogInputModule = new DialogInputModule();
    }

    /**
     * Passes twenty arguments in a fixed order to the dialog view model factory, and the order
     * must match the factory's parameter list. Several parsers used here are also built again
     * inside the change validator. For example, the euro edit parser and the two named euro table
     * parsers are each created twice per view model, once here and once inside the validator.
     */
    private IDialogInputViewModel getIDialogInputViewModel() {
      return DialogInputModule_GetDialogViewModelFactory.getDialogViewModel(dialogInputModule, getICheckDialogRepository(), getIFilingPreviewRepository(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getIDialogInputRepository(), getIDialogOverviewRepository(), getISteuerabrufRepository(), getIRefundRepository(), dialogOverViewCacheRepositoryProvider.get(), getIWebViewRepository(), getIDialogInputControlMapper(), getIDialogInputControlUpdater(), getIDialogInputChangeValidator(), getTaxDeclarationStateRepositoryProvider.get(), getNamedBaseControlParserOfEuroTableEditModel(), getNamedBaseControlParserOfEuroTableEditModel2(), getBaseControlParserOfEuroEditModel(), DialogInputModule_GetNavigationByPathMapperFactory.getNavigationByPathMapper(dialogInputModule), getCommonSharedPreferencesProvider.get());
    }

    /**
     * Joins the log file handler, device information, session handler and crash report manager
     * into a logging repository. The result is returned straight into getICrashReportsViewModel
     * and is not stored.
     */
    private LoggingRepository getLoggingRepository() {
      return OnBoardingModule_GetLoggingRepositoryFactory.getLoggingRepository(onBoardingModule, getLogFileHandlerProvider.get(), getDeviceInformationProvider.get(), getSessionHandlerProvider.get(), getCrashReportManagerProvider.get());
    }

    /**
     * Builds the crash reports view model from a freshly built logging repository and the common
     * settings repository. It is called only while the onboarding view model is being built.
     */
    private ICrashReportsViewModel getICrashReportsViewModel() {
      return OnBoardingModule_GetCrashReportsViewModelFactory.getCrashReportsViewModel(onBoardingModule, getLoggingRepository(), getICommonSettingsRepository());
    }

    /**
     * Top of the onboarding chain. Each call builds a new dialog input view model and a new crash
     * reports view model and then passes them to the onboarding factory. Those two nested chains
     * are rebuilt whenever this method runs.
     */
    private IOnBoardingViewModel getIOnBoardingViewModel() {
      return OnBoardingModule_GetOnBoardingViewModelFactory.getOnBoardingViewModel(onBoardingModule, getIOnBoardingRepository(), getIDialogInputViewModel(), getGsonProvider.get(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getCommonSharedPreferencesProvider.get(), getICrashReportsViewModel(), getTaxDeclarationStateRepositoryProvider.get());
    }

    /**
     * Hands thirty control parsers, one per control kind, to the change validator factory in a
     * fixed positional order. Parsers with no further dependencies come straight from module
     * factory calls. Parsers with their own wiring come from the getBaseControlParser and
     * getNamedBaseControlParser helpers, and numbered variants such as the three named number edit
     * parsers are separate bindings of the same type. Changing the order requires changing the
     * factory's signature to match.
     */
    private IDialogInputChangeValidator getIDialogInputChangeValidator() {
      return DialogInputModule_GetChangeValidatorFactory.getChangeValidator(dialogInputModule, DialogInputModule_GetComboBoxControlParserFactory.getComboBoxControlParser(dialogInputModule), DialogInputModule_GetComboBoxMonthsControlParserFactory.getComboBoxMonthsControlParser(dialogInputModule), DialogInputModule_GetComboBoxQuartersControlParserFactory.getComboBoxQuartersControlParser(dialogInputModule), getBaseControlParserOfStringEditModel(), getNamedBaseControlParserOfStringEditModel(), getBaseControlParserOfDateEditModel(), DialogInputModule_GetStaticTextControlParserFactory.getStaticTextControlParser(dialogInputModule), getNamedBaseControlParserOfAutoCompleteEditModel(), getNamedBaseControlParserOfAutoCompleteEditModel2(), getNamedBaseControlParserOfAutoCompleteEditModel3(), getBaseControlParserOfEuroEditModel(), DialogInputModule_GetToggleControlParserFactory.getToggleControlParser(dialogInputModule), DialogInputModule_GetOnOfToggleControlParserFactory.getOnOfToggleControlParser(dialogInputModule), DialogInputModule_GetCheckBoxParserFactory.getCheckBoxParser(dialogInputModule), DialogInputModule_GetListBoxControlParserFactory.getListBoxControlParser(dialogInputModule), DialogInputModule_GetRadioGroupControlParserFactory.getRadioGroupControlParser(dialogInputModule), DialogInputModule_GetInfoBoxControlParserFactory.getInfoBoxControlParser(dialogInputModule), DialogInputModule_GetHintControlParserFactory.getHintControlParser(dialogInputModule), DialogInputModule_GetExpandableHintControlParserFactory.getExpandableHintControlParser(dialogInputModule), getBaseControlParserOfTableViewModel(), getNamedBaseControlParserOfNumberEditModel2(), getNamedBaseControlParserOfNumberEditModel(), getNamedBaseControlParserOfNumberEditModel3(), getBaseControlParserOfPeriodEditModel(), DialogInputModule_GetCheckManualButtonControlParserFactory.getCheckManualButtonControlParser(dialogInputModule), DialogInputModule_GetTimeEditControlParserFactory.getTimeEditControlParser(dialogInputModule), getBaseControlParserOfMapsEditModel(), getNamedBaseControlParserOfEuroTableEditModel(), getNamedBaseControlParserOfEuroTableEditModel2());
    }

    /**
     * Injects the onboarding fragment's view model; the injector's return value is ignored.
     */
    @Override
    public void inject(OnBoardingFragment onBoardingFragment) {
      injectOnBoardingFragment(onBoardingFragment);
    }

    /**
     * Fills the welcome fragment with its own onboarding view model, built by the same chain as
     * for OnBoardingFragment. Two fragments injected one after the other therefore each receive a
     * separately built chain.
     */
    @Override
    public void inject(OnBoardingWelcomeFragment onBoardingFragment) {
      injectOnBoardingWelcomeFragment(onBoardingFragment);
    }

    /**
     * Builds the view model first and then sets it on the instance, so any failure while building
     * leaves the fragment untouched.
     */
    private OnBoardingFragment injectOnBoardingFragment(OnBoardingFragment instance) {
      OnBoardingFragment_MembersInjector.injectViewModel(instance, getIOnBoardingViewModel());
      return instance;
    }

    private OnBoardingWelcomeFragment injectOnBoardingWelcomeFragment(
        OnBoardingWelcomeFragment instance) {
      OnBoardingWelcomeFragment_MembersInjector.injectViewModel(instance, getIOnBoardingViewModel());
      return instance;
    }
  }

  /**
   * Builds the welcome screen's view model from four shared providers plus the caller-supplied
   * module.
   */
  private final class V1WelcomeComponentImpl implements V1WelcomeComponent {
    private final V1WelcomeModule v1WelcomeModule;

    private V1WelcomeComponentImpl(V1WelcomeModule v1WelcomeModuleParam) {
      this.v1WelcomeModule = v1WelcomeModuleParam;
    }

    /**
     * Uses only outer providers: the dispatcher, session handler, declaration state and welcome
     * repository.
     */
    private IV1WelcomeViewModel getIV1WelcomeViewModel() {
      return V1WelcomeModule_GetV1WelcomeViewModelFactory.getV1WelcomeViewModel(v1WelcomeModule, getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get(), getV1WelcomeRepositoryProvider.get());
    }

    @Override
    public void inject(V1WelcomeFragment fragment) {
      injectV1WelcomeFragment(fragment);
    }

    private V1WelcomeFragment injectV1WelcomeFragment(V1WelcomeFragment instance) {
      V1WelcomeFragment_MembersInjector.injectViewModel(instance, getIV1WelcomeViewModel());
      return instance;
    }
  }

  /**
   * Builds the ad web view screen's view model, whose only dependency is the enclosing component's
   * web view repository.
   */
  private final class VastWebViewComponentImpl implements VastWebViewComponent {
    private final VastWebViewModule vastWebViewModule;

    private VastWebViewComponentImpl(VastWebViewModule vastWebViewModuleParam) {
      this.vastWebViewModule = vastWebViewModuleParam;
    }

    private IVastWebViewViewModel getIVastWebViewViewModel() {
      // The explicit DaggerBuhlComponent.this qualifier makes the call use the outer instance's
      // getIWebViewRepository, the same one the help component uses.
      return VastWebViewModule_GetVastWebViewViewModelFactory.getVastWebViewViewModel(vastWebViewModule, DaggerBuhlComponent.this.getIWebViewRepository());
    }

    @Override
    public void inject(VastWebViewFragment vastWebViewFragment) {
      injectVastWebViewFragment(vastWebViewFragment);
    }

    private VastWebViewFragment injectVastWebViewFragment(VastWebViewFragment instance) {
      VastWebViewFragment_MembersInjector.injectViewModel(instance, getIVastWebViewViewModel());
      return instance;
    }
  }

  /**
   * Builds the supporting documents view model from the dispatcher, session handler and
   * declaration state providers.
   */
  private final class SupportingDocumentsComponentImpl implements SupportingDocumentsComponent {
    private final SupportingDocumentsModule supportingDocumentsModule;

    private SupportingDocumentsComponentImpl(SupportingDocumentsModule supportingDocumentsModuleParam) {
      this.supportingDocumentsModule = supportingDocumentsModuleParam;
    }

    private ISupportingDocumentsViewModel getISupportingDocumentsViewModel() {
      return SupportingDocumentsModule_GetViewModelFactory.getViewModel(supportingDocumentsModule, getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
    }

    @Override
    public void inject(SupportingDocumentsFragment supportingDocumentsFragment) {
      injectSupportingDocumentsFragment(supportingDocumentsFragment);
    }

    private SupportingDocumentsFragment injectSupportingDocumentsFragment(
        SupportingDocumentsFragment instance) {
      SupportingDocumentsFragment_MembersInjector.injectViewModel(instance, getISupportingDocumentsViewModel());
      return instance;
    }
  }

  /**
   * Builds the help screen's view model, which combines a YouTube web view repository built from
   * the customer service endpoint with the outer web view repository.
   */
  private final class HelpComponentImpl implements HelpComponent {
    private final HelpModule helpModule;

    private HelpComponentImpl(HelpModule helpModuleParam) {
      this.helpModule = helpModuleParam;
    }

    /**
     * Wraps the customer service endpoint in a YouTube web view repository. A new one is requested
     * on every help view model build.
     */
    private IWebViewYoutubeRepository getIWebViewYoutubeRepository() {
      return HelpModule_GetWebViewYoutubeRepositoryFactory.getWebViewYoutubeRepository(helpModule, getCustomerServiceProvider.get());
    }

    private IHelpViewModel getIHelpViewModel() {
      // Passes seven arguments in this order: common preferences, outer web view repository, fresh
      // YouTube repository, dispatcher, session handler and declaration state, with the module
      // first.
      return HelpModule_GetHelpViewModelFactory.getHelpViewModel(helpModule, getCommonSharedPreferencesProvider.get(), DaggerBuhlComponent.this.getIWebViewRepository(), getIWebViewYoutubeRepository(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
    }

    @Override
    public void inject(HelpFragment helpFragment) {
      injectHelpFragment(helpFragment);
    }

    private HelpFragment injectHelpFragment(HelpFragment instance) {
      HelpFragment_MembersInjector.injectViewModel(instance, getIHelpViewModel());
      return instance;
    }
  }

  /**
   * Builds the identification options view model on top of a repository that combines the identity
   * service endpoint with both the secure and the common shared preferences.
   */
  private final class IdentificationOptionsComponentImpl implements IdentificationOptionsComponent {
    private final IdentificationOptionsModule identificationOptionsModule;

    private IdentificationOptionsComponentImpl(IdentificationOptionsModule identificationOptionsModuleParam) {
      this.identificationOptionsModule = identificationOptionsModuleParam;
    }

    private IIdentificationRepository getIIdentificationRepository() {
      // The secure and common preference stores are both passed in, so the repository can reach
      // either store.
      return IdentificationOptionsModule_GetIdentificationRepositoryFactory.getIdentificationRepository(identificationOptionsModule, getIdentityServiceProvider.get(), getSecureSharedPreferencesProvider.get(), getCommonSharedPreferencesProvider.get());
    }

    private IIdentificationOptionsViewModel getIIdentificationOptionsViewModel() {
      // Builds a fresh identification repository on every call before passing it to the view model
      // factory with the dispatcher, session handler and declaration state.
      return IdentificationOptionsModule_GetViewModelFactory.getViewModel(identificationOptionsModule, getIIdentificationRepository(), getDispatcherProvider.get(), getSessionHandlerProvider.get(), getTaxDeclarationStateRepositoryProvider.get());
    }

    @Override
    public void inject(IdentificationOptionsFragment identificationOptionsFragment) {
      injectIdentificationOptionsFragment(identificationOptionsFragment);
    }

    /**
     * Sets the view model on the fragment and returns the same instance; the public inject method
     * discards that return value.
     */
    private IdentificationOptionsFragment injectIdentificationOptionsFragment(
        IdentificationOptionsFragment instance) {
      IdentificationOptionsFragment_MembersInjector.injectViewModel(instance, getIIdentificationOptionsViewModel());
      return instance;
    }
  }
}
