/*
 * Wires object graphs for the app: the outer class holds providers for app-wide services, and two
 * inner classes build the objects that the dialog-input screen and the main-activity features
 * need. Each getter builds one object by passing a module instance and its dependencies to a
 * module's static factory helper. Those dependencies come either from the outer providers or from
 * sibling getters. For the dialog screen the chain runs from control parsers, to the mapper,
 * updater and change validator that take them, to the view model that takes those three, which
 * inject sets on a DialogInputFragment.
 */
package de.priraria.steuerphone2020.global.di;

import com.google.gson.Gson;
import de.priraria.steuerphone2020.feature.anonymous.AnonymousModule;
import de.priraria.steuerphone2020.feature.anonymous.AnonymousModule_GetAnonymousViewModelFactory;
import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel;
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputComponent;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetActionButtonControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetChangeValidatorFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetCheckBoxParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetCheckManualButtonControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxMonthsControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxQuartersControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetControlMapperFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetControlUpdaterFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDialogViewModelFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetEuroTableEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetEuroTableEditFkControlParserFactory;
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
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetTristateToggleControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragment;
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragment_MembersInjector;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputChangeValidator;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputControlMapper;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputControlUpdater;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository;
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel;
import de.priraria.steuerphone2020.feature.feedback.di.FeedbackModule;
import de.priraria.steuerphone2020.feature.feedback.di.FeedbackModule_GetFeedbackRepositoryFactory;
import de.priraria.steuerphone2020.feature.feedback.di.FeedbackModule_GetFeedbackViewModelFactory;
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository;
import de.priraria.steuerphone2020.global.navigation.IGlobalNavigationViewModel;
import de.priraria.steuerphone2020.global.navigation.di.GlobalNavigationModule;
import de.priraria.steuerphone2020.global.navigation.di.GlobalNavigationModule_GetDialogRepositoryFactory;
import de.priraria.steuerphone2020.global.navigation.di.GlobalNavigationModule_GetGlobalNavigationViewModelFactory;
import de.priraria.steuerphone2020.global.navigation.di.GlobalNavigationModule_GetSteuerBoxBankingRepositoryFactory;
import de.priraria.steuerphone2020.global.navigation.model.IGlobalNavigationRepository;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.endpoint.IdentityService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ISteuerBoxBankingRepository;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager;
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;
import de.priraria.steuerphone2020.global.viewmodel.IApplicationRepository;

import javax.inject.Provider;

public final class DaggerBuhlComponent implements BuhlComponent {
    /**
     * Shared by both inner classes through DaggerBuhlComponent.this, so every inner getter that
     * needs one of these services reads it from the same provider object. Whether get() hands back
     * one shared instance or a new one each time depends on the provider behind each field, not on
     * anything in this class.
     */
    private Provider<DialogOverViewCacheRepository> dialogOverViewCacheRepositoryProvider;
    private Provider<IApplicationRepository> getApplicationRepositoryProvider;
    private Provider<IBuhlBiometricManager> getBuhlBiometricManagerProvider;
    private Provider<ICommonSharedPreferences> getCommonSharedPreferencesProvider;
    private Provider<IDispatcher> getDispatcherProvider;
    private Provider<Gson> getGsonProvider;
    private Provider<IdentityService_V_1_0> getIdentityServiceProvider;
    private Provider<ISecureSharedPreferences> getSecureSharedPreferencesProvider;
    private Provider<SessionDataService_V_1_0> getSessionDataService_V_1_0Provider;
    private Provider<ISessionHandler> getSessionHandlerProvider;
    private Provider<ITaxDeclarationStateRepository> getTaxDeclarationStateRepositoryProvider;

    /**
     * Nothing in this class caches a result: every getter call runs its module calls again. One
     * inject call therefore builds the parser set several times, once for each of the mapper,
     * updater and validator, plus the extra parsers the view model takes directly.
     */
    private final class DialogInputComponentImpl implements DialogInputComponent {
        /**
         * The only per-instance state. Every factory helper in this class receives it as its first
         * argument, so all objects built here come from this one module configuration.
         */
        private final DialogInputModule dialogInputModule;

        private DialogInputComponentImpl(DialogInputModule dialogInputModuleParam) {
            dialogInputModule = dialogInputModuleParam;
        }

        /**
         * Builds the control mapper from the full parser list. The call is positional, so each
         * argument must sit in the slot the module's getControlMapper declares. Here the euro-edit
         * parser comes before the three auto-complete parsers, the second number-edit parser comes
         * before the first, and the list ends with the tristate-toggle and action-button parsers.
         */
        private IDialogInputControlMapper getIDialogInputControlMapper() {
            // The combo-box parser is fetched into a local before the call. Since Java evaluates
            // arguments left to right, it is obtained first either way, ahead of the months and
            // quarters variants that follow it.
            BaseControlParser<ComboBoxModel> comboBoxControlParser =
                    DialogInputModule_GetComboBoxControlParserFactory.getComboBoxControlParser(dialogInputModule);
            return DialogInputModule_GetControlMapperFactory.getControlMapper(
                    dialogInputModule,
                    comboBoxControlParser,
                    DialogInputModule_GetComboBoxMonthsControlParserFactory.getComboBoxMonthsControlParser(dialogInputModule),
                    DialogInputModule_GetComboBoxQuartersControlParserFactory.getComboBoxQuartersControlParser(dialogInputModule),
                    getBaseControlParserOfStringEditModel(),
                    getNamedBaseControlParserOfStringEditModel(),
                    getBaseControlParserOfDateEditModel(),
                    DialogInputModule_GetStaticTextControlParserFactory.getStaticTextControlParser(dialogInputModule),
                    getBaseControlParserOfEuroEditModel(),
                    getNamedBaseControlParserOfAutoCompleteEditModel(),
                    getNamedBaseControlParserOfAutoCompleteEditModel2(),
                    getNamedBaseControlParserOfAutoCompleteEditModel3(),
                    DialogInputModule_GetToggleControlParserFactory.getToggleControlParser(dialogInputModule),
                    DialogInputModule_GetOnOfToggleControlParserFactory.getOnOfToggleControlParser(dialogInputModule),
                    DialogInputModule_GetCheckBoxParserFactory.getCheckBoxParser(dialogInputModule),
                    DialogInputModule_GetListBoxControlParserFactory.getListBoxControlParser(dialogInputModule),
                    DialogInputModule_GetRadioGroupControlParserFactory.getRadioGroupControlParser(dialogInputModule),
                    DialogInputModule_GetInfoBoxControlParserFactory.getInfoBoxControlParser(dialogInputModule),
                    DialogInputModule_GetHintControlParserFactory.getHintControlParser(dialogInputModule),
                    DialogInputModule_GetExpandableHintControlParserFactory.getExpandableHintControlParser(dialogInputModule),
                    getBaseControlParserOfTableViewModel(),
                    getNamedBaseControlParserOfNumberEditModel2(),
                    getNamedBaseControlParserOfNumberEditModel(),
                    getNamedBaseControlParserOfNumberEditModel3(),
                    getBaseControlParserOfPeriodEditModel(),
                    DialogInputModule_GetCheckManualButtonControlParserFactory.getCheckManualButtonControlParser(dialogInputModule),
                    DialogInputModule_GetTimeEditControlParserFactory.getTimeEditControlParser(dialogInputModule),
                    getBaseControlParserOfMapsEditModel(),
                    DialogInputModule_GetTristateToggleControlParserFactory.getTristateToggleControlParser(dialogInputModule),
                    DialogInputModule_GetActionButtonControlParserFactory.getActionButtonControlParser(dialogInputModule));
        }

        /**
         * Builds the control updater from nearly the same parser list as the mapper, but in a
         * different order. The three auto-complete parsers come before the euro-edit parser, the
         * list ends with the tristate-toggle parser, and there is no action-button parser. Copying
         * argument order from the mapper call would put parsers into the wrong parameter slots
         * wherever the generic types happen to match.
         */
        private IDialogInputControlUpdater getIDialogInputControlUpdater() {
            BaseControlParser<ComboBoxModel> comboBoxControlParser =
                    DialogInputModule_GetComboBoxControlParserFactory.getComboBoxControlParser(dialogInputModule);
            // The module instance leads, as in every factory call in this class. The remaining
            // arguments follow getControlUpdater's parameter order.
            return DialogInputModule_GetControlUpdaterFactory.getControlUpdater(
                    dialogInputModule,
                    comboBoxControlParser,
                    DialogInputModule_GetComboBoxMonthsControlParserFactory.getComboBoxMonthsControlParser(dialogInputModule),
                    DialogInputModule_GetComboBoxQuartersControlParserFactory.getComboBoxQuartersControlParser(dialogInputModule),
                    getBaseControlParserOfStringEditModel(),
                    getNamedBaseControlParserOfStringEditModel(),
                    getBaseControlParserOfDateEditModel(),
                    DialogInputModule_GetStaticTextControlParserFactory.getStaticTextControlParser(dialogInputModule),
                    getNamedBaseControlParserOfAutoCompleteEditModel(),
                    getNamedBaseControlParserOfAutoCompleteEditModel2(),
                    getNamedBaseControlParserOfAutoCompleteEditModel3(),
                    getBaseControlParserOfEuroEditModel(),
                    DialogInputModule_GetToggleControlParserFactory.getToggleControlParser(dialogInputModule),
                    DialogInputModule_GetOnOfToggleControlParserFactory.getOnOfToggleControlParser(dialogInputModule),
                    DialogInputModule_GetCheckBoxParserFactory.getCheckBoxParser(dialogInputModule),
                    DialogInputModule_GetListBoxControlParserFactory.getListBoxControlParser(dialogInputModule),
                    DialogInputModule_GetRadioGroupControlParserFactory.getRadioGroupControlParser(dialogInputModule),
                    DialogInputModule_GetInfoBoxControlParserFactory.getInfoBoxControlParser(dialogInputModule),
                    DialogInputModule_GetHintControlParserFactory.getHintControlParser(dialogInputModule),
                    DialogInputModule_GetExpandableHintControlParserFactory.getExpandableHintControlParser(dialogInputModule),
                    getBaseControlParserOfTableViewModel(),
                    getNamedBaseControlParserOfNumberEditModel2(),
                    getNamedBaseControlParserOfNumberEditModel(),
                    getNamedBaseControlParserOfNumberEditModel3(),
                    getBaseControlParserOfPeriodEditModel(),
                    DialogInputModule_GetCheckManualButtonControlParserFactory.getCheckManualButtonControlParser(dialogInputModule),
                    DialogInputModule_GetTimeEditControlParserFactory.getTimeEditControlParser(dialogInputModule),
                    getBaseControlParserOfMapsEditModel(),
                    DialogInputModule_GetTristateToggleControlParserFactory.getTristateToggleControlParser(dialogInputModule));
        }

        /**
         * Builds a parser for the euro table-edit model. It takes the date-edit parser as a
         * dependency, so a change to how date-edit parsers are built also reaches the table
         * parser.
         */
        private BaseControlParser<EuroTableEditModel> getNamedBaseControlParserOfEuroTableEditModel() {
            return DialogInputModule_GetEuroTableEditControlParserFactory.getEuroTableEditControlParser(
                    dialogInputModule,
                    getBaseControlParserOfDateEditModel());
        }

        /**
         * Second parser for the same euro table-edit model type, from the Fk factory helper.
         * Because both methods return BaseControlParser<EuroTableEditModel>, only the method
         * chosen tells the two apart. Swapping them at a call site still compiles but hands over
         * the other parser.
         */
        private BaseControlParser<EuroTableEditModel> getNamedBaseControlParserOfEuroTableEditModel2() {
            return DialogInputModule_GetEuroTableEditFkControlParserFactory.getEuroTableEditFkControlParser(
                    dialogInputModule,
                    getBaseControlParserOfDateEditModel());
        }

        /**
         * Builds the change validator. Its parser order matches the updater's through the
         * maps-edit parser. It then ends with the two euro table-edit parsers instead of the
         * tristate-toggle parser, so it is the only one of the three consumers that gets the table
         * parsers.
         */
        private IDialogInputChangeValidator getIDialogInputChangeValidator() {
            BaseControlParser<ComboBoxModel> comboBoxControlParser =
                    DialogInputModule_GetComboBoxControlParserFactory.getComboBoxControlParser(dialogInputModule);
            // The last two arguments are the plain and Fk euro table parsers, in that order. Both
            // have the same type, so a swap would not be caught by the compiler.
            return DialogInputModule_GetChangeValidatorFactory.getChangeValidator(
                    dialogInputModule,
                    comboBoxControlParser,
                    DialogInputModule_GetComboBoxMonthsControlParserFactory.getComboBoxMonthsControlParser(dialogInputModule),
                    DialogInputModule_GetComboBoxQuartersControlParserFactory.getComboBoxQuartersControlParser(dialogInputModule),
                    getBaseControlParserOfStringEditModel(),
                    getNamedBaseControlParserOfStringEditModel(),
                    getBaseControlParserOfDateEditModel(),
                    DialogInputModule_GetStaticTextControlParserFactory.getStaticTextControlParser(dialogInputModule),
                    getNamedBaseControlParserOfAutoCompleteEditModel(),
                    getNamedBaseControlParserOfAutoCompleteEditModel2(),
                    getNamedBaseControlParserOfAutoCompleteEditModel3(),
                    getBaseControlParserOfEuroEditModel(),
                    DialogInputModule_GetToggleControlParserFactory.getToggleControlParser(dialogInputModule),
                    DialogInputModule_GetOnOfToggleControlParserFactory.getOnOfToggleControlParser(dialogInputModule),
                    DialogInputModule_GetCheckBoxParserFactory.getCheckBoxParser(dialogInputModule),
                    DialogInputModule_GetListBoxControlParserFactory.getListBoxControlParser(dialogInputModule),
                    DialogInputModule_GetRadioGroupControlParserFactory.getRadioGroupControlParser(dialogInputModule),
                    DialogInputModule_GetInfoBoxControlParserFactory.getInfoBoxControlParser(dialogInputModule),
                    DialogInputModule_GetHintControlParserFactory.getHintControlParser(dialogInputModule),
                    DialogInputModule_GetExpandableHintControlParserFactory.getExpandableHintControlParser(dialogInputModule),
                    getBaseControlParserOfTableViewModel(),
                    getNamedBaseControlParserOfNumberEditModel2(),
                    getNamedBaseControlParserOfNumberEditModel(),
                    getNamedBaseControlParserOfNumberEditModel3(),
                    getBaseControlParserOfPeriodEditModel(),
                    DialogInputModule_GetCheckManualButtonControlParserFactory.getCheckManualButtonControlParser(dialogInputModule),
                    DialogInputModule_GetTimeEditControlParserFactory.getTimeEditControlParser(dialogInputModule),
                    getBaseControlParserOfMapsEditModel(),
                    getNamedBaseControlParserOfEuroTableEditModel(),
                    getNamedBaseControlParserOfEuroTableEditModel2());
        }

        /**
         * Builds the dialog input view model. It mixes three kinds of dependency: outer providers
         * read through get(), outer getter methods that are called directly, and objects assembled
         * in this class. Because it calls the mapper, updater and validator getters, plus both
         * euro table getters and the euro-edit getter, one call runs every parser-building path
         * above at least once.
         */
        private IDialogInputViewModel getIDialogInputViewModel() {
            // The two euro table parsers are built here a second time, separately from the ones
            // inside the validator. Whether they end up as the same objects depends on what the
            // module's factory methods return.
            return DialogInputModule_GetDialogViewModelFactory.getDialogViewModel(
                    dialogInputModule,
                    getICheckDialogRepository(),
                    getIFilingPreviewRepository(),
                    DaggerBuhlComponent.this.getDispatcherProvider.get(),
                    DaggerBuhlComponent.this.getSessionHandlerProvider.get(),
                    getIDialogInputRepository(),
                    getIDialogOverviewRepository(),
                    getISteuerabrufRepository(),
                    DaggerBuhlComponent.this.getIRefundRepository(),
                    DaggerBuhlComponent.this.dialogOverViewCacheRepositoryProvider.get(),
                    DaggerBuhlComponent.this.getIWebViewRepository(),
                    getIDialogInputControlMapper(),
                    getIDialogInputControlUpdater(),
                    getIDialogInputChangeValidator(),
                    DaggerBuhlComponent.this.getTaxDeclarationStateRepositoryProvider.get(),
                    getNamedBaseControlParserOfEuroTableEditModel(),
                    getNamedBaseControlParserOfEuroTableEditModel2(),
                    getBaseControlParserOfEuroEditModel(),
                    DialogInputModule_GetNavigationByPathMapperFactory.getNavigationByPathMapper(dialogInputModule),
                    DaggerBuhlComponent.this.getCommonSharedPreferencesProvider.get());
        }

        /**
         * Entry point for the dialog screen. It builds a fresh view model from this component's
         * module and sets it on the fragment; the fragment's own injector decides which field
         * receives it.
         */
        @Override
        public void inject(DialogInputFragment fragment) {
            injectDialogInputFragment(fragment);
        }

        /**
         * Returns the same instance it was given, which lets callers chain on it. inject ignores
         * that return value.
         */
        private DialogInputFragment injectDialogInputFragment(DialogInputFragment instance) {
            // The view model is fully built, including its whole parser graph, before the injector
            // stores it. A failure in any module factory therefore stops the fragment from getting
            // a view model at all.
            DialogInputFragment_MembersInjector.injectViewModel(instance, getIDialogInputViewModel());
            return instance;
        }
    }

    /**
     * Holds four feature modules for the main-activity scope and builds navigation, feedback,
     * anonymous-use and identification objects from them and the outer providers. As with the
     * dialog component, each getter builds its result again on every call.
     */
    private final class MainActivityComponentImpl implements MainActivityComponent {
        private final GlobalNavigationModule globalNavigationModule;
        private final FeedbackModule feedbackModule;
        private final AnonymousModule anonymousModule;
        private final LongRunningTasksModule longRunningTasksModule;

        /**
         * The parameter order here (navigation, anonymous, long-running tasks, feedback) differs
         * from the field order. Whoever constructs this class must follow the parameter order,
         * because all four are distinct module types and are assigned by name.
         */
        private MainActivityComponentImpl(
                GlobalNavigationModule globalNavigationModuleParam,
                AnonymousModule anonymousModuleParam,
                LongRunningTasksModule longRunningTasksModuleParam,
                FeedbackModule feedbackModuleParam) {
            globalNavigationModule = globalNavigationModuleParam;
            feedbackModule = feedbackModuleParam;
            anonymousModule = anonymousModuleParam;
            longRunningTasksModule = longRunningTasksModuleParam;
        }

        /**
         * Builds the global navigation repository from the navigation module's getDialogRepository
         * helper. It is given the session-data service, secure preferences, the biometric manager
         * and the tax-declaration state repository, all read from the outer providers at call
         * time.
         */
        private IGlobalNavigationRepository getIGlobalNavigationRepository() {
            return GlobalNavigationModule_GetDialogRepositoryFactory.getDialogRepository(
                    globalNavigationModule,
                    DaggerBuhlComponent.this.getSessionDataService_V_1_0Provider.get(),
                    DaggerBuhlComponent.this.getSecureSharedPreferencesProvider.get(),
                    DaggerBuhlComponent.this.getBuhlBiometricManagerProvider.get(),
                    DaggerBuhlComponent.this.getTaxDeclarationStateRepositoryProvider.get());
        }

        /**
         * Builds the SteuerBox banking repository, which depends only on the common shared
         * preferences provider.
         */
        private ISteuerBoxBankingRepository getISteuerBoxBankingRepository() {
            return GlobalNavigationModule_GetSteuerBoxBankingRepositoryFactory.getSteuerBoxBankingRepository(
                    globalNavigationModule,
                    DaggerBuhlComponent.this.getCommonSharedPreferencesProvider.get());
        }

        /**
         * Builds the global navigation view model. It calls the two repository getters above, so
         * each call creates a new navigation repository and banking repository before adding the
         * shared state repository, dispatcher and session handler.
         */
        private IGlobalNavigationViewModel getIGlobalNavigationViewModel() {
            return GlobalNavigationModule_GetGlobalNavigationViewModelFactory.getGlobalNavigationViewModel(
                    globalNavigationModule,
                    getIGlobalNavigationRepository(),
                    getISteuerBoxBankingRepository(),
                    DaggerBuhlComponent.this.getTaxDeclarationStateRepositoryProvider.get(),
                    DaggerBuhlComponent.this.getDispatcherProvider.get(),
                    DaggerBuhlComponent.this.getSessionHandlerProvider.get());
        }

        /**
         * Builds the feedback repository on the common shared preferences. getIFeedbackViewModel
         * calls it once per view model it builds.
         */
        private IFeedbackRepository getIFeedbackRepository() {
            return FeedbackModule_GetFeedbackRepositoryFactory.getFeedbackRepository(
                    feedbackModule,
                    DaggerBuhlComponent.this.getCommonSharedPreferencesProvider.get());
        }

        /**
         * Builds the feedback view model from the application repository, a freshly built feedback
         * repository, and the shared state repository, dispatcher and session handler. These are
         * the same three outer services the navigation and anonymous view models receive.
         */
        private IFeedbackViewModel getIFeedbackViewModel() {
            return FeedbackModule_GetFeedbackViewModelFactory.getFeedbackViewModel(
                    feedbackModule,
                    DaggerBuhlComponent.this.getApplicationRepositoryProvider.get(),
                    getIFeedbackRepository(),
                    DaggerBuhlComponent.this.getTaxDeclarationStateRepositoryProvider.get(),
                    DaggerBuhlComponent.this.getDispatcherProvider.get(),
                    DaggerBuhlComponent.this.getSessionHandlerProvider.get());
        }

        /**
         * Builds the anonymous view model from Gson, the last-dialog preferences, the dispatcher,
         * the session handler and the state repository. The last-dialog preferences come from an
         * outer method call rather than a provider field.
         */
        private IAnonymousViewModel getIAnonymousViewModel() {
            return AnonymousModule_GetAnonymousViewModelFactory.getAnonymousViewModel(
                    anonymousModule,
                    DaggerBuhlComponent.this.getGsonProvider.get(),
                    DaggerBuhlComponent.this.getLastDialogPreferences(),
                    DaggerBuhlComponent.this.getDispatcherProvider.get(),
                    DaggerBuhlComponent.this.getSessionHandlerProvider.get(),
                    DaggerBuhlComponent.this.getTaxDeclarationStateRepositoryProvider.get());
        }

        /**
         * Builds the identification repository through the long-running tasks module. It takes the
         * identity service and both the secure and the common shared preferences, so it reads from
         * two preference providers at once.
         */
        private IIdentificationRepository getIIdentificationRepository() {
            return LongRunningTasksModule_GetIdentificationRepositoryFactory.getIdentificationRepository(
                    longRunningTasksModule,
                    DaggerBuhlComponent.this.getIdentityServiceProvider.get(),
                    DaggerBuhlComponent.this.getSecureSharedPreferencesProvider.get(),
                    DaggerBuhlComponent.this.getCommonSharedPreferencesProvider.get());
        }
    }
}
