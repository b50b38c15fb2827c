/*
 * Builds the objects used by the onboarding dialog input screens. The outer component holds
 * javax.inject Provider fields for network services, repositories, preferences, string resources
 * and Retrofit. Its inner OnBoardingComponentImpl pairs those providers with one DialogInputModule
 * and calls static factory methods to build repositories, single-type control parsers and the
 * mappers and updater that take those parsers. Nothing here stores a built object, so every call
 * goes through the factories again and does not reuse a previous result. The provider fields are
 * read through the outer instance and must be assigned before any inner method runs.
 */
package de.priraria.steuerphone2020.global.di;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetActionButtonControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetAutoCompleteDoubleEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetAutoCompleteIntegerEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetAutoCompleteStringEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetCheckBoxParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetCheckManualButtonControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxMonthsControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetComboBoxQuartersControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetControlMapperFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetControlMapperTableViewsFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetControlUpdaterFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDateEditParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDaysEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDialogOverviewRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetDoubleEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetEditBoxControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetEuroEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetEuroTableEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetEuroTableEditFkControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetExpandableHintControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetHintControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetInfoBoxControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetIntegerEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetListBoxControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetMapsEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetOnOfToggleControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetPeriodEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetRadioGroupControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetStaticTextControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetSteuerWebVastServiceFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetSteuerabrufRepositoryFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetStringEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetTableViewControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetTimeEditControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetToggleControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule_GetTristateToggleControlParserFactory;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MapsEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.NumberEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PeriodEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputControlMapper;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputControlUpdater;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputTableViewControlMapper;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository;
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingComponent;
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository;
import de.priraria.steuerphone2020.global.network.endpoint.AstService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;
import de.priraria.steuerphone2020.global.util.IStringResource;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Holds the shared providers that every nested component reads. Each Provider.get() call decides
 * per binding whether a fresh or a shared instance comes back.
 */
public final class DaggerBuhlComponent implements BuhlComponent {
  /**
   * Supplies the string resource that most edit parsers below receive. The date and period parsers
   * and the table and repository builders use other inputs.
   */
  private Provider<IStringResource> getStringResourceProvider;

  /**
   * Network service providers, read only by getIDialogOverviewRepository. Each is fetched once per
   * call of that method, in the fixed argument order the factory expects.
   */
  private Provider<TaxDeclarationService_V_1_0> getTaxDeclarationService_V_1_0Provider;

  private Provider<FilingService_V_1_0> getFilingService_V_1_0Provider;

  private Provider<AstService_V_1_0> getAstService_V_1_0Provider;

  private Provider<VastService_V_1_0> getVastService_V_1_0Provider;

  private Provider<NavigationService_V_1_0> getNavigationService_V_1_0Provider;

  private Provider<SessionDataService_V_1_0> getSessionDataService_V_1_0Provider;

  /**
   * Supplies the tax declaration state repository. Only the date edit and period edit parsers take
   * it, so it indirectly reaches every mapper, the updater and both euro table parsers through
   * those two.
   */
  private Provider<ITaxDeclarationStateRepository> getTaxDeclarationStateRepositoryProvider;

  /**
   * Preferences handed to the dialog overview repository, next to the last-dialog preferences
   * taken from the outer component.
   */
  private Provider<ISecureSharedPreferences> getSecureSharedPreferencesProvider;

  /**
   * Cache repository, passed as the last argument when the dialog overview repository is built.
   */
  private Provider<DialogOverViewCacheRepository> dialogOverViewCacheRepositoryProvider;

  /**
   * Retrofit instance from which getSteuerWebVastService_V_1_0 obtains its service. It is the
   * first link in the chain that ends in getISteuerabrufRepository.
   */
  private Provider<Retrofit> getRetrofitProvider;

  /**
   * Builds the dialog input parsers, mappers and updaters for the onboarding feature.
   */
  private final class OnBoardingComponentImpl implements OnBoardingComponent {
    /**
     * Module passed as the first argument to every factory call in this class. Replacing it after
     * construction is impossible because the field is final, so all objects built by one instance
     * share this module.
     */
    private final DialogInputModule dialogInputModule;

    /**
     * Stores only the module. All other inputs come from the enclosing DaggerBuhlComponent, so an
     * instance cannot exist without that outer object.
     */
    private OnBoardingComponentImpl(DialogInputModule dialogInputModuleParam) {
      this.dialogInputModule = dialogInputModuleParam;
    }

    /**
     * Gathers nine inputs in one call: six service providers, the secure preferences, the outer
     * component's last-dialog preferences and the overview cache. All of them are fetched at call
     * time. A null provider field would throw NullPointerException here before the factory is
     * reached.
     */
    private IDialogOverviewRepository getIDialogOverviewRepository() {
      return DialogInputModule_GetDialogOverviewRepositoryFactory.getDialogOverviewRepository(dialogInputModule, getFilingService_V_1_0Provider.get(), getAstService_V_1_0Provider.get(), getVastService_V_1_0Provider.get(), getNavigationService_V_1_0Provider.get(), getSessionDataService_V_1_0Provider.get(), getTaxDeclarationService_V_1_0Provider.get(), getSecureSharedPreferencesProvider.get(), DaggerBuhlComponent.this.getLastDialogPreferences(), dialogOverViewCacheRepositoryProvider.get());
    }

    /**
     * Fetches Retrofit from its provider on each call and lets the module turn it into the
     * service. A second call repeats the lookup rather than reusing the earlier service.
     */
    private SteuerWebVastService_V_1_0 getSteuerWebVastService_V_1_0() {
      return DialogInputModule_GetSteuerWebVastServiceFactory.getSteuerWebVastService(dialogInputModule, getRetrofitProvider.get());
    }

    /**
     * Builds its service through getSteuerWebVastService_V_1_0, so each repository gets the
     * service from a fresh provider lookup.
     */
    private ISteuerabrufRepository getISteuerabrufRepository() {
      return DialogInputModule_GetSteuerabrufRepositoryFactory.getSteuerabrufRepository(dialogInputModule, getSteuerWebVastService_V_1_0());
    }

    /**
     * Plain string edit parser. It shares its return type with
     * getNamedBaseControlParserOfStringEditModel, so the two can be swapped in an argument list
     * without a compile error.
     */
    private BaseControlParser<StringEditModel> getBaseControlParserOfStringEditModel() {
      return DialogInputModule_GetStringEditControlParserFactory.getStringEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    /**
     * Edit box parser, typed the same as the string edit parser. The table view mapper does not
     * take it; only the control mapper and the updater do.
     */
    private BaseControlParser<StringEditModel> getNamedBaseControlParserOfStringEditModel() {
      return DialogInputModule_GetEditBoxControlParserFactory.getEditBoxControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    /**
     * Date edit parser, built from the tax declaration state rather than string resources. Both
     * euro table parsers and all three multi-parser builders call it, so each of those gets its
     * own fresh call.
     */
    private BaseControlParser<DateEditModel> getBaseControlParserOfDateEditModel() {
      return DialogInputModule_GetDateEditParserFactory.getDateEditParser(dialogInputModule, getTaxDeclarationStateRepositoryProvider.get());
    }

    private BaseControlParser<EuroEditModel> getBaseControlParserOfEuroEditModel() {
      return DialogInputModule_GetEuroEditControlParserFactory.getEuroEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    /**
     * Three autocomplete parsers share the type BaseControlParser of AutoCompleteEditModel. The
     * string, integer and double variants are told apart only by argument position in the mapper
     * and updater calls.
     */
    private BaseControlParser<AutoCompleteEditModel> getNamedBaseControlParserOfAutoCompleteEditModel() {
      return DialogInputModule_GetAutoCompleteStringEditControlParserFactory.getAutoCompleteStringEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    private BaseControlParser<AutoCompleteEditModel> getNamedBaseControlParserOfAutoCompleteEditModel2() {
      return DialogInputModule_GetAutoCompleteIntegerEditControlParserFactory.getAutoCompleteIntegerEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    private BaseControlParser<AutoCompleteEditModel> getNamedBaseControlParserOfAutoCompleteEditModel3() {
      return DialogInputModule_GetAutoCompleteDoubleEditControlParserFactory.getAutoCompleteDoubleEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    /**
     * Double edit parser. The integer (suffix 2) and days (suffix 3) parsers share its type, so
     * their positions in each argument list decide which role each one fills.
     */
    private BaseControlParser<NumberEditModel> getNamedBaseControlParserOfNumberEditModel() {
      return DialogInputModule_GetDoubleEditControlParserFactory.getDoubleEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    /**
     * Period edit parser, built like the date parser from the tax declaration state repository.
     */
    private BaseControlParser<PeriodEditModel> getBaseControlParserOfPeriodEditModel() {
      return DialogInputModule_GetPeriodEditControlParserFactory.getPeriodEditControlParser(dialogInputModule, getTaxDeclarationStateRepositoryProvider.get());
    }

    /**
     * Table view mapper with 15 parsers: combo box (plain, months, quarters), string, date, static
     * text, euro, the three autocomplete variants, toggle, on/off toggle, check box, double edit
     * and period. It leaves out edit box, list box, radio, hint, table view and other parsers the
     * control mapper takes.
     */
    private IDialogInputTableViewControlMapper getIDialogInputTableViewControlMapper() {
      return DialogInputModule_GetControlMapperTableViewsFactory.getControlMapperTableViews(dialogInputModule, DialogInputModule_GetComboBoxControlParserFactory.getComboBoxControlParser(dialogInputModule), DialogInputModule_GetComboBoxMonthsControlParserFactory.getComboBoxMonthsControlParser(dialogInputModule), DialogInputModule_GetComboBoxQuartersControlParserFactory.getComboBoxQuartersControlParser(dialogInputModule), getBaseControlParserOfStringEditModel(), getBaseControlParserOfDateEditModel(), DialogInputModule_GetStaticTextControlParserFactory.getStaticTextControlParser(dialogInputModule), getBaseControlParserOfEuroEditModel(), getNamedBaseControlParserOfAutoCompleteEditModel(), getNamedBaseControlParserOfAutoCompleteEditModel2(), getNamedBaseControlParserOfAutoCompleteEditModel3(), DialogInputModule_GetToggleControlParserFactory.getToggleControlParser(dialogInputModule), DialogInputModule_GetOnOfToggleControlParserFactory.getOnOfToggleControlParser(dialogInputModule), DialogInputModule_GetCheckBoxParserFactory.getCheckBoxParser(dialogInputModule), getNamedBaseControlParserOfNumberEditModel(), getBaseControlParserOfPeriodEditModel());
    }

    /**
     * Table view parser built on a newly assembled table view mapper. Every caller of this method
     * therefore also builds another full set of the 15 parsers that mapper takes.
     */
    private BaseControlParser<TableViewModel> getBaseControlParserOfTableViewModel() {
      return DialogInputModule_GetTableViewControlParserFactory.getTableViewControlParser(dialogInputModule, getIDialogInputTableViewControlMapper());
    }

    /**
     * Integer edit parser, typed NumberEditModel like the double and days parsers.
     */
    private BaseControlParser<NumberEditModel> getNamedBaseControlParserOfNumberEditModel2() {
      return DialogInputModule_GetIntegerEditControlParserFactory.getIntegerEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    /**
     * Days edit parser. It is the third NumberEditModel parser and is placed after the double
     * parser in the mapper and updater calls.
     */
    private BaseControlParser<NumberEditModel> getNamedBaseControlParserOfNumberEditModel3() {
      return DialogInputModule_GetDaysEditControlParserFactory.getDaysEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    /**
     * Maps edit parser, passed to the control mapper and the updater after the time edit parser.
     */
    private BaseControlParser<MapsEditModel> getBaseControlParserOfMapsEditModel() {
      return DialogInputModule_GetMapsEditControlParserFactory.getMapsEditControlParser(dialogInputModule, getStringResourceProvider.get());
    }

    /**
     * Control mapper with 29 parsers, including a table view parser that builds its own nested
     * table view mapper. Among same-typed parsers the order is string then edit box, autocomplete
     * string, integer and double, and number integer, double, days. Euro sits before the
     * autocomplete group, and the action button parser comes last.
     */
    private IDialogInputControlMapper getIDialogInputControlMapper() {
      return DialogInputModule_GetControlMapperFactory.getControlMapper(dialogInputModule, DialogInputModule_GetComboBoxControlParserFactory.getComboBoxControlParser(dialogInputModule), DialogInputModule_GetComboBoxMonthsControlParserFactory.getComboBoxMonthsControlParser(dialogInputModule), DialogInputModule_GetComboBoxQuartersControlParserFactory.getComboBoxQuartersControlParser(dialogInputModule), getBaseControlParserOfStringEditModel(), getNamedBaseControlParserOfStringEditModel(), getBaseControlParserOfDateEditModel(), DialogInputModule_GetStaticTextControlParserFactory.getStaticTextControlParser(dialogInputModule), getBaseControlParserOfEuroEditModel(), getNamedBaseControlParserOfAutoCompleteEditModel(), getNamedBaseControlParserOfAutoCompleteEditModel2(), getNamedBaseControlParserOfAutoCompleteEditModel3(), DialogInputModule_GetToggleControlParserFactory.getToggleControlParser(dialogInputModule), DialogInputModule_GetOnOfToggleControlParserFactory.getOnOfToggleControlParser(dialogInputModule), DialogInputModule_GetCheckBoxParserFactory.getCheckBoxParser(dialogInputModule), DialogInputModule_GetListBoxControlParserFactory.getListBoxControlParser(dialogInputModule), DialogInputModule_GetRadioGroupControlParserFactory.getRadioGroupControlParser(dialogInputModule), DialogInputModule_GetInfoBoxControlParserFactory.getInfoBoxControlParser(dialogInputModule), DialogInputModule_GetHintControlParserFactory.getHintControlParser(dialogInputModule), DialogInputModule_GetExpandableHintControlParserFactory.getExpandableHintControlParser(dialogInputModule), getBaseControlParserOfTableViewModel(), getNamedBaseControlParserOfNumberEditModel2(), getNamedBaseControlParserOfNumberEditModel(), getNamedBaseControlParserOfNumberEditModel3(), getBaseControlParserOfPeriodEditModel(), DialogInputModule_GetCheckManualButtonControlParserFactory.getCheckManualButtonControlParser(dialogInputModule), DialogInputModule_GetTimeEditControlParserFactory.getTimeEditControlParser(dialogInputModule), getBaseControlParserOfMapsEditModel(), DialogInputModule_GetTristateToggleControlParserFactory.getTristateToggleControlParser(dialogInputModule), DialogInputModule_GetActionButtonControlParserFactory.getActionButtonControlParser(dialogInputModule));
    }

    /**
     * Updater with 28 parsers. It matches getIDialogInputControlMapper except that the euro parser
     * follows the three autocomplete parsers instead of preceding them, and no action button
     * parser is passed. Keeping each position matched to the factory's parameter order matters
     * because same-typed parsers compile in any order.
     */
    private IDialogInputControlUpdater getIDialogInputControlUpdater() {
      return DialogInputModule_GetControlUpdaterFactory.getControlUpdater(dialogInputModule, DialogInputModule_GetComboBoxControlParserFactory.getComboBoxControlParser(dialogInputModule), DialogInputModule_GetComboBoxMonthsControlParserFactory.getComboBoxMonthsControlParser(dialogInputModule), DialogInputModule_GetComboBoxQuartersControlParserFactory.getComboBoxQuartersControlParser(dialogInputModule), getBaseControlParserOfStringEditModel(), getNamedBaseControlParserOfStringEditModel(), getBaseControlParserOfDateEditModel(), DialogInputModule_GetStaticTextControlParserFactory.getStaticTextControlParser(dialogInputModule), getNamedBaseControlParserOfAutoCompleteEditModel(), getNamedBaseControlParserOfAutoCompleteEditModel2(), getNamedBaseControlParserOfAutoCompleteEditModel3(), getBaseControlParserOfEuroEditModel(), DialogInputModule_GetToggleControlParserFactory.getToggleControlParser(dialogInputModule), DialogInputModule_GetOnOfToggleControlParserFactory.getOnOfToggleControlParser(dialogInputModule), DialogInputModule_GetCheckBoxParserFactory.getCheckBoxParser(dialogInputModule), DialogInputModule_GetListBoxControlParserFactory.getListBoxControlParser(dialogInputModule), DialogInputModule_GetRadioGroupControlParserFactory.getRadioGroupControlParser(dialogInputModule), DialogInputModule_GetInfoBoxControlParserFactory.getInfoBoxControlParser(dialogInputModule), DialogInputModule_GetHintControlParserFactory.getHintControlParser(dialogInputModule), DialogInputModule_GetExpandableHintControlParserFactory.getExpandableHintControlParser(dialogInputModule), getBaseControlParserOfTableViewModel(), getNamedBaseControlParserOfNumberEditModel2(), getNamedBaseControlParserOfNumberEditModel(), getNamedBaseControlParserOfNumberEditModel3(), getBaseControlParserOfPeriodEditModel(), DialogInputModule_GetCheckManualButtonControlParserFactory.getCheckManualButtonControlParser(dialogInputModule), DialogInputModule_GetTimeEditControlParserFactory.getTimeEditControlParser(dialogInputModule), getBaseControlParserOfMapsEditModel(), DialogInputModule_GetTristateToggleControlParserFactory.getTristateToggleControlParser(dialogInputModule));
    }

    /**
     * Euro table parser built on a freshly built date edit parser rather than on string resources.
     */
    private BaseControlParser<EuroTableEditModel> getNamedBaseControlParserOfEuroTableEditModel() {
      return DialogInputModule_GetEuroTableEditControlParserFactory.getEuroTableEditControlParser(dialogInputModule, getBaseControlParserOfDateEditModel());
    }

    /**
     * Second euro table variant from a separate factory method. It gets its own date edit parser
     * call, so it shares no parser instance with getNamedBaseControlParserOfEuroTableEditModel
     * through this class.
     */
    private BaseControlParser<EuroTableEditModel> getNamedBaseControlParserOfEuroTableEditModel2() {
      return DialogInputModule_GetEuroTableEditFkControlParserFactory.getEuroTableEditFkControlParser(dialogInputModule, getBaseControlParserOfDateEditModel());
    }
  }
}
