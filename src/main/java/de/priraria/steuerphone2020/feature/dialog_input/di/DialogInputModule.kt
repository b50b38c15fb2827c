/*
 * Wires one dialog-input screen together for Dagger. It turns a dialog path, a parent path, a
 * title, an Android context and an optional anonymous view model into a view model, plus the
 * repositories and control parsers that view model needs. Each kind of form control has its own
 * parser provider. Parsers that share a model type are told apart by a @Named qualifier, which the
 * provider and every consuming parameter must both carry. Four aggregators (control mapper,
 * table-view control mapper, change validator and control updater) each take their own subset of
 * parsers; the table-view mapper feeds only the table-view parser, which in turn feeds the other
 * three. No provider carries a scope, so Dagger calls a provider again for every request of its
 * binding and no parser instance is shared between consumers.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di

import android.content.Context

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputRepository
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.DialogInputRepository
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ActionButtonModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckManualModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.InfoBoxHintModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ListBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MapsEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.NumberEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PeriodEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.RadioGroupModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StaticTextModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TimeEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ToggleModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogInputChangeValidator
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogInputControlMapper
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogInputControlUpdater
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogInputTableViewControlMapper
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputChangeValidator
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputControlMapper
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputControlUpdater
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputTableViewControlMapper
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.ActionButtonControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.AutoCompleteDoubleEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.AutoCompleteIntegerEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.AutoCompleteStringEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.CheckBoxControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.CheckManualButtonControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.ComboBoxControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.ComboBoxMonthsControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.ComboBoxQuartersControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.DateEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.DaysEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.DoubleEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.EditBoxControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.EuroEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.EuroTableEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.EuroTableEditFkControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.ExpandableHintControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.HintControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.InfoBoxControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.IntegerEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.ListBoxControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.MapsEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.OnOfToggleControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.PeriodEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.RadioGroupControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.StaticTextControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.StringEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.TableViewControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.TimeEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.ToggleControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.TristateToggleControlParser
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.model.DialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.model.LastDialogPreferences
import de.priraria.steuerphone2020.feature.dialog_overview.model.RefundSharedPreferences
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper
import de.priraria.steuerphone2020.feature.filing.preview.repository.FilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.feature.steuerabruf.repository.SteuerabrufRepository
import de.priraria.steuerphone2020.feature.webview.IWebViewRepository
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.model.CheckDialogRepository
import de.priraria.steuerphone2020.global.model.ICheckDialogRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.AstService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.util.IStringResource

import javax.inject.Named

import retrofit2.Retrofit

/**
 * The constructor values are fixed for the life of a module instance, so showing a different
 * dialog path needs a different module instance. dialogPath reaches both the view model and the
 * table-view parser. parentDialogPath, dialogTitle and anonymousViewModel reach only the view
 * model. context is read only when building RefundSharedPreferences. anonymousViewModel is
 * nullable and passed on unchanged, so its consumer receives null when none was given.
 */
@Module
class DialogInputModule(private val dialogPath: String,
                        private val parentDialogPath: String,
                        private val dialogTitle: String,
                        private val context: Context,
                        private val anonymousViewModel: IAnonymousViewModel?) {

    @Provides
    fun getControlMapper(
        @Named("ComboBox") comboBoxControlParser: BaseControlParser<ComboBoxModel>,
        @Named("ComboBoxMonths") comboBoxMonthsControlParser: BaseControlParser<ComboBoxModel>,
        @Named("ComboBoxQuarters") comboBoxQuartersControlParser: BaseControlParser<ComboBoxModel>,
        stringEditControlParser: BaseControlParser<StringEditModel>,
        @Named("EditBox") editBoxControlParser: BaseControlParser<StringEditModel>,
        dateEditControlParser: BaseControlParser<DateEditModel>,
        staticTextParser: BaseControlParser<StaticTextModel>,
        euroEditControlParser: BaseControlParser<EuroEditModel>,
        @Named("AutoStringEdit") autoCompleteStringEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        @Named("AutoIntegerEdit") autoCompleteIntegerEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        @Named("AutoDoubleEdit") autoCompleteDoubleEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        @Named("Toggle") toggleParser: BaseControlParser<ToggleModel>,
        @Named("OnOfToggle") onOfToggleParser: BaseControlParser<ToggleModel>,
        checkBoxControlParser: BaseControlParser<CheckBoxModel>,
        listBoxControlParser: BaseControlParser<ListBoxModel>,
        radioGroupControlParser: BaseControlParser<RadioGroupModel>,
        @Named("InfoBox") infoBoxControlParser: BaseControlParser<InfoBoxHintModel>,
        @Named("Hint") hintControlParser: BaseControlParser<InfoBoxHintModel>,
        @Named("ExpandableHint") expandableHintControlParser: BaseControlParser<InfoBoxHintModel>,
        tableViewControlParser: BaseControlParser<TableViewModel>,
        @Named("IntegerEdit") integerControlParser: BaseControlParser<NumberEditModel>,
        @Named("DoubleEdit") doubleControlParser: BaseControlParser<NumberEditModel>,
        @Named("DaysEdit") daysControlParser: BaseControlParser<NumberEditModel>,
        periodEditControlParser: BaseControlParser<PeriodEditModel>,
        checkManualButtonControlParser: BaseControlParser<CheckManualModel>,
        timeEditControlParser: BaseControlParser<TimeEditModel>,
        mapsEditControlParser: BaseControlParser<MapsEditModel>,
        @Named("TristateToggle") tristateToggleParser: BaseControlParser<ToggleModel>,
        actionButtonControlParser: BaseControlParser<ActionButtonModel>): IDialogInputControlMapper {

        // Arguments are positional and their order differs from the parameter list above; for
        // example, the toggle parsers come before the auto-complete ones and euroEdit sits after
        // listBox. Several arguments share a type, so swapping two of them, such as comboBoxMonths
        // and comboBoxQuarters, still compiles but routes a control kind to the wrong parser.
        return DialogInputControlMapper(
            comboBoxControlParser,
            comboBoxMonthsControlParser,
            comboBoxQuartersControlParser,
            stringEditControlParser,
            editBoxControlParser,
            dateEditControlParser,
            staticTextParser,
            toggleParser,
            onOfToggleParser,
            autoCompleteStringEditControlParser,
            autoCompleteIntegerEditControlParser,
            autoCompleteDoubleEditControlParser,
            checkBoxControlParser,
            listBoxControlParser,
            euroEditControlParser,
            radioGroupControlParser,
            infoBoxControlParser,
            hintControlParser,
            tableViewControlParser,
            integerControlParser,
            doubleControlParser,
            daysControlParser,
            periodEditControlParser,
            expandableHintControlParser,
            checkManualButtonControlParser,
            timeEditControlParser,
            mapsEditControlParser,
            tristateToggleParser,
            actionButtonControlParser
        )
    }

    /**
     * Builds a smaller mapper from 15 parsers: combo box (three variants), string edit, date,
     * static text, toggle and on/off toggle, the three auto-complete variants, check box, euro,
     * double and period. The table-view parser is not among them because getTableViewControlParser
     * itself depends on this mapper. Requesting it here would close a dependency cycle, which
     * Dagger rejects at build time.
     */
    @Provides
    fun getControlMapperTableViews(
        @Named("ComboBox") comboBoxControlParser: BaseControlParser<ComboBoxModel>,
        @Named("ComboBoxMonths") comboBoxMonthsControlParser: BaseControlParser<ComboBoxModel>,
        @Named("ComboBoxQuarters") comboBoxQuartersControlParser: BaseControlParser<ComboBoxModel>,
        stringEditControlParser: BaseControlParser<StringEditModel>,
        dateEditControlParser: BaseControlParser<DateEditModel>,
        staticTextParser: BaseControlParser<StaticTextModel>,
        euroEditControlParser: BaseControlParser<EuroEditModel>,
        @Named("AutoStringEdit") autoCompleteStringEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        @Named("AutoIntegerEdit") autoCompleteIntegerEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        @Named("AutoDoubleEdit") autoCompleteDoubleEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        @Named("Toggle") toggleParser: BaseControlParser<ToggleModel>,
        @Named("OnOfToggle") onOfToggleParser: BaseControlParser<ToggleModel>,
        checkBoxControlParser: BaseControlParser<CheckBoxModel>,
        @Named("DoubleEdit") doubleEditControlParser: BaseControlParser<NumberEditModel>,
        periodEditControlParser: BaseControlParser<PeriodEditModel>): IDialogInputTableViewControlMapper {

        // The EditBox, list box, radio group, hint, integer, days, check-manual, time, maps,
        // tristate and action-button parsers are not passed here. Any control kind handled only by
        // those parsers therefore has no parser in this mapper.
        return DialogInputTableViewControlMapper(
            comboBoxControlParser,
            comboBoxMonthsControlParser,
            comboBoxQuartersControlParser,
            stringEditControlParser,
            dateEditControlParser,
            staticTextParser,
            toggleParser,
            onOfToggleParser,
            autoCompleteStringEditControlParser,
            autoCompleteIntegerEditControlParser,
            autoCompleteDoubleEditControlParser,
            checkBoxControlParser,
            euroEditControlParser,
            doubleEditControlParser,
            periodEditControlParser
        )
    }

    /**
     * The validator takes 29 parsers: the main mapper's set without the tristate toggle and
     * action-button parsers, plus both EuroTableEdit variants. The two euro-table parsers share
     * BaseControlParser<EuroTableEditModel>, so only their qualifiers keep them apart.
     */
    @Provides
    fun getChangeValidator(
        @Named("ComboBox") comboBoxControlParser: BaseControlParser<ComboBoxModel>,
        @Named("ComboBoxMonths") comboBoxMonthsControlParser: BaseControlParser<ComboBoxModel>,
        @Named("ComboBoxQuarters") comboBoxQuartersControlParser: BaseControlParser<ComboBoxModel>,
        stringEditControlParser: BaseControlParser<StringEditModel>,
        @Named("EditBox") editBoxControlParser: BaseControlParser<StringEditModel>,
        dateEditControlParser: BaseControlParser<DateEditModel>,
        staticTextParser: BaseControlParser<StaticTextModel>,
        @Named("AutoStringEdit") autoCompleteStringEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        @Named("AutoIntegerEdit") autoCompleteIntegerEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        @Named("AutoDoubleEdit") autoCompleteDoubleEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        euroEditControlParser: BaseControlParser<EuroEditModel>,
        @Named("Toggle") toggleParser: BaseControlParser<ToggleModel>,
        @Named("OnOfToggle") onOfToggleParser: BaseControlParser<ToggleModel>,
        checkBoxControlParser: BaseControlParser<CheckBoxModel>,
        listBoxControlParser: BaseControlParser<ListBoxModel>,
        radioGroupControlParser: BaseControlParser<RadioGroupModel>,
        @Named("InfoBox") infoBoxControlParser: BaseControlParser<InfoBoxHintModel>,
        @Named("Hint") hintControlParser: BaseControlParser<InfoBoxHintModel>,
        @Named("ExpandableHint") expandableHintControlParser: BaseControlParser<InfoBoxHintModel>,
        tableViewControlParser: BaseControlParser<TableViewModel>,
        @Named("IntegerEdit") integerControlParser: BaseControlParser<NumberEditModel>,
        @Named("DoubleEdit") doubleControlParser: BaseControlParser<NumberEditModel>,
        @Named("DaysEdit") daysControlParser: BaseControlParser<NumberEditModel>,
        periodEditControlParser: BaseControlParser<PeriodEditModel>,
        checkManualButtonControlParser: BaseControlParser<CheckManualModel>,
        timeEditControlParser: BaseControlParser<TimeEditModel>,
        mapsEditControlParser: BaseControlParser<MapsEditModel>,
        @Named("EuroTableEdit") euroTableEditControlParser: BaseControlParser<EuroTableEditModel>,
        @Named("EuroTableEditFk") euroTableEditFkControlParser: BaseControlParser<EuroTableEditModel>): IDialogInputChangeValidator {

        // Positional again, with the same leading order as the mapper call; the plain and Fk
        // euro-table parsers close the list. Because those two have the same type, their relative
        // position alone decides which constructor slot each one fills.
        return DialogInputChangeValidator(
            comboBoxControlParser,
            comboBoxMonthsControlParser,
            comboBoxQuartersControlParser,
            stringEditControlParser,
            editBoxControlParser,
            dateEditControlParser,
            staticTextParser,
            toggleParser,
            onOfToggleParser,
            autoCompleteStringEditControlParser,
            autoCompleteIntegerEditControlParser,
            autoCompleteDoubleEditControlParser,
            checkBoxControlParser,
            listBoxControlParser,
            euroEditControlParser,
            radioGroupControlParser,
            infoBoxControlParser,
            hintControlParser,
            tableViewControlParser,
            integerControlParser,
            doubleControlParser,
            daysControlParser,
            periodEditControlParser,
            expandableHintControlParser,
            checkManualButtonControlParser,
            timeEditControlParser,
            mapsEditControlParser,
            euroTableEditControlParser,
            euroTableEditFkControlParser
        )
    }

    /**
     * The updater receives 28 parsers: the main mapper's set minus the action-button parser. It
     * takes neither euro-table parser, so euro-table controls reach the view model only through
     * the parsers injected into it directly.
     */
    @Provides
    fun getControlUpdater(
        @Named("ComboBox") comboBoxControlParser: BaseControlParser<ComboBoxModel>,
        @Named("ComboBoxMonths") comboBoxMonthsControlParser: BaseControlParser<ComboBoxModel>,
        @Named("ComboBoxQuarters") comboBoxQuartersControlParser: BaseControlParser<ComboBoxModel>,
        stringEditControlParser: BaseControlParser<StringEditModel>,
        @Named("EditBox") editBoxControlParser: BaseControlParser<StringEditModel>,
        dateEditControlParser: BaseControlParser<DateEditModel>,
        staticTextParser: BaseControlParser<StaticTextModel>,
        @Named("AutoStringEdit") autoCompleteStringEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        @Named("AutoIntegerEdit") autoCompleteIntegerEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        @Named("AutoDoubleEdit") autoCompleteDoubleEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        euroEditControlParser: BaseControlParser<EuroEditModel>,
        @Named("Toggle") toggleParser: BaseControlParser<ToggleModel>,
        @Named("OnOfToggle") onOfToggleParser: BaseControlParser<ToggleModel>,
        checkBoxControlParser: BaseControlParser<CheckBoxModel>,
        listBoxControlParser: BaseControlParser<ListBoxModel>,
        radioGroupControlParser: BaseControlParser<RadioGroupModel>,
        @Named("InfoBox") infoBoxControlParser: BaseControlParser<InfoBoxHintModel>,
        @Named("Hint") hintControlParser: BaseControlParser<InfoBoxHintModel>,
        @Named("ExpandableHint") expandableHintControlParser: BaseControlParser<InfoBoxHintModel>,
        tableViewControlParser: BaseControlParser<TableViewModel>,
        @Named("IntegerEdit") integerControlParser: BaseControlParser<NumberEditModel>,
        @Named("DoubleEdit") doubleControlParser: BaseControlParser<NumberEditModel>,
        @Named("DaysEdit") daysControlParser: BaseControlParser<NumberEditModel>,
        periodEditControlParser: BaseControlParser<PeriodEditModel>,
        checkManualButtonControlParser: BaseControlParser<CheckManualModel>,
        timeEditControlParser: BaseControlParser<TimeEditModel>,
        mapsEditControlParser: BaseControlParser<MapsEditModel>,
        @Named("TristateToggle") tristateToggleParser: BaseControlParser<ToggleModel>): IDialogInputControlUpdater {


        // Uses the same argument order as the mapper call up to mapsEdit, then ends with the
        // tristate toggle parser.
        return DialogInputControlUpdater(
            comboBoxControlParser,
            comboBoxMonthsControlParser,
            comboBoxQuartersControlParser,
            stringEditControlParser,
            editBoxControlParser,
            dateEditControlParser,
            staticTextParser,
            toggleParser,
            onOfToggleParser,
            autoCompleteStringEditControlParser,
            autoCompleteIntegerEditControlParser,
            autoCompleteDoubleEditControlParser,
            checkBoxControlParser,
            listBoxControlParser,
            euroEditControlParser,
            radioGroupControlParser,
            infoBoxControlParser,
            hintControlParser,
            tableViewControlParser,
            integerControlParser,
            doubleControlParser,
            daysControlParser,
            periodEditControlParser,
            expandableHintControlParser,
            checkManualButtonControlParser,
            timeEditControlParser,
            mapsEditControlParser,
            tristateToggleParser
        )
    }

    /**
     * Everything listed here comes from the graph. The module's own constructor values
     * (dialogPath, parentDialogPath, dialogTitle, anonymousViewModel) are merged in at the call
     * below. Beside the three aggregators, the view model also receives the euro, EuroTableEdit
     * and EuroTableEditFk parsers directly. Nothing is scoped, so the mapper, updater and
     * validator injected here each hold their own parser instances, and the parsers passed
     * directly are separate instances again.
     */
    @Provides
    fun getDialogViewModel(
        checkDialogRepository: ICheckDialogRepository,
        filingPreviewRepository: IFilingPreviewRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        dialogInputRepository: IDialogInputRepository,
        dialogOverviewRepository: IDialogOverviewRepository,
        steuerabrufRepository: ISteuerabrufRepository,
        refundRepository: IRefundRepository,
        dialogOverViewCacheRepository: DialogOverViewCacheRepository,
        webViewRepository: IWebViewRepository,
        controlMapper: IDialogInputControlMapper,
        controlUpdater: IDialogInputControlUpdater,
        changeValidator: IDialogInputChangeValidator,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        @Named("EuroTableEdit") euroTableEditControlParser: BaseControlParser<EuroTableEditModel>,
        @Named("EuroTableEditFk") euroTableEditFkControlParser: BaseControlParser<EuroTableEditModel>,
        euroEditControlParser: BaseControlParser<EuroEditModel>,
        navigationByPathMapper: NavigationByPathMapper,
        commonSharedPreferences: ICommonSharedPreferences): IDialogInputViewModel {
        // The argument order differs from the parameter list. dispatcher and sessionHandler come
        // first, filingPreviewRepository comes before checkDialogRepository, and the module's
        // three strings sit between webViewRepository and controlMapper. anonymousViewModel is
        // passed last and may be null.
        return DialogInputViewModel(dispatcher,
            sessionHandler,
            filingPreviewRepository,
            checkDialogRepository,
            dialogInputRepository,
            dialogOverviewRepository,
            steuerabrufRepository,
            refundRepository,
            dialogOverViewCacheRepository,
            webViewRepository,
            dialogPath,
            parentDialogPath,
            dialogTitle,
            controlMapper,
            controlUpdater,
            changeValidator,
            euroTableEditControlParser,
            euroTableEditFkControlParser,
            euroEditControlParser,
            taxDeclarationStateRepository,
            navigationByPathMapper,
            commonSharedPreferences,
            anonymousViewModel)
    }

    /**
     * Binds IDialogInputRepository to the concrete class, built from the dialog, session-data,
     * navigation and vastService endpoints plus the last-dialog preferences. Each request produces
     * a new repository instance.
     */
    @Provides
    fun getDialogRepository(dialogService: DialogService_V_1_0,
                            lastDialogPreferences: LastDialogPreferences,
                            sessionDataService: SessionDataService_V_1_0,
                            navigationService: NavigationService_V_1_0,
                            vastService: VastService_V_1_0): IDialogInputRepository {
        return DialogInputRepository(dialogService, lastDialogPreferences, sessionDataService, navigationService, vastService)
    }

    /**
     * The preview repository is handed the application's files directory rather than the
     * application object. That directory is read when Dagger calls this method.
     */
    @Provides
    fun getFilingPreviewRepository(filingService: FilingService_V_1_0,
                                   sessionDataService: SessionDataService_V_1_0,
                                   taxDeclarationService: TaxDeclarationService_V_1_0,
                                   application: BaseApplication,
                                   sharedPreferences: ISecureSharedPreferences): IFilingPreviewRepository {
        // The secure shared preferences are passed fourth, ahead of the files directory, even
        // though they are the last parameter of this method.
        return FilingPreviewRepository(filingService, sessionDataService, taxDeclarationService, sharedPreferences, application.filesDir)
    }


    @Provides
    @Named("ComboBox")
    fun getComboBoxControlParser(): BaseControlParser<ComboBoxModel> {
        return ComboBoxControlParser()
    }

    /**
     * Has the same ComboBoxModel type as the two neighbouring providers; only the qualifier
     * singles out the months variant.
     */
    @Provides
    @Named("ComboBoxMonths")
    fun getComboBoxMonthsControlParser(): BaseControlParser<ComboBoxModel> {
        return ComboBoxMonthsControlParser()
    }

    @Provides
    @Named("ComboBoxQuarters")
    fun getComboBoxQuartersControlParser(): BaseControlParser<ComboBoxModel> {
        return ComboBoxQuartersControlParser()
    }

    @Provides
    fun getStringEditControlParser(stringResource: IStringResource): BaseControlParser<StringEditModel> {
        return StringEditControlParser(stringResource)
    }

    /**
     * EditBox goes to the main mapper, validator and updater, but not to the table-view mapper.
     */
    @Provides
    @Named("EditBox")
    fun getEditBoxControlParser(stringResource: IStringResource): BaseControlParser<StringEditModel> {
        return EditBoxControlParser(stringResource)
    }

    /**
     * Three auto-complete parsers (string, integer and double) share
     * BaseControlParser<AutoCompleteEditModel> and differ only in qualifier and class. All three
     * are requested by every aggregator.
     */
    @Provides
    @Named("AutoStringEdit")
    fun getAutoCompleteStringEditControlParser(stringResource: IStringResource): BaseControlParser<AutoCompleteEditModel> {
        return AutoCompleteStringEditControlParser(stringResource)
    }

    /**
     * IntegerEdit, DaysEdit and DoubleEdit all produce BaseControlParser<NumberEditModel>. The
     * table-view mapper requests only DoubleEdit; the other three aggregators request all three.
     */
    @Provides
    @Named("IntegerEdit")
    fun getIntegerEditControlParser(stringResource: IStringResource): BaseControlParser<NumberEditModel> {
        return IntegerEditControlParser(stringResource)
    }

    @Provides
    @Named("DaysEdit")
    fun getDaysEditControlParser(stringResource: IStringResource): BaseControlParser<NumberEditModel> {
        return DaysEditControlParser(stringResource)
    }

    @Provides
    @Named("DoubleEdit")
    fun getDoubleEditControlParser(stringResource: IStringResource): BaseControlParser<NumberEditModel> {
        return DoubleEditControlParser(stringResource)
    }

    @Provides
    @Named("AutoIntegerEdit")
    fun getAutoCompleteIntegerEditControlParser(stringResource: IStringResource): BaseControlParser<AutoCompleteEditModel> {
        return AutoCompleteIntegerEditControlParser(stringResource)
    }

    @Provides
    @Named("AutoDoubleEdit")
    fun getAutoCompleteDoubleEditControlParser(stringResource: IStringResource): BaseControlParser<AutoCompleteEditModel> {
        return AutoCompleteDoubleEditControlParser(stringResource)
    }

    /**
     * Unqualified because only one EuroEditModel parser is provided. It is requested by all four
     * aggregators and the view model, and each of them receives its own instance.
     */
    @Provides
    fun getEuroEditControlParser(stringResource: IStringResource): BaseControlParser<EuroEditModel> {
        return EuroEditControlParser(stringResource)
    }

    /**
     * Toggle, OnOfToggle and TristateToggle share BaseControlParser<ToggleModel>. The tristate one
     * is requested only by the main mapper and the updater.
     */
    @Provides
    @Named("Toggle")
    fun getToggleControlParser(): BaseControlParser<ToggleModel> {
        return ToggleControlParser()
    }

    @Provides
    @Named("OnOfToggle")
    fun getOnOfToggleControlParser(): BaseControlParser<ToggleModel> {
        return OnOfToggleControlParser()
    }

    @Provides
    @Named("TristateToggle")
    fun getTristateToggleControlParser(): BaseControlParser<ToggleModel> {
        return TristateToggleControlParser()
    }

    @Provides
    fun getStaticTextControlParser(): BaseControlParser<StaticTextModel> {
        return StaticTextControlParser()
    }

    /**
     * Reads the tax year from the state repository at the moment Dagger calls this method. The
     * parser therefore keeps the year that was current when it was created and does not follow
     * later changes to the state.
     */
    @Provides
    fun getDateEditParser(taxDeclarationStateRepository: ITaxDeclarationStateRepository): BaseControlParser<DateEditModel> {
        val taxDeclarationState = taxDeclarationStateRepository.taxDeclarationState
        // Falls back to 2020 when the state is null or its taxYear is null. For example, a state
        // with taxYear 2019 yields DateEditControlParser(2019), while a null state yields
        // DateEditControlParser(2020).
        return DateEditControlParser(taxDeclarationState?.taxYear ?: 2020)
    }

    @Provides
    fun getCheckBoxParser(): BaseControlParser<CheckBoxModel> {
        return CheckBoxControlParser()
    }

    @Provides
    fun getListBoxControlParser(): BaseControlParser<ListBoxModel> {
        return ListBoxControlParser()
    }

    @Provides
    fun getRadioGroupControlParser(): BaseControlParser<RadioGroupModel> {
        return RadioGroupControlParser()
    }

    /**
     * InfoBox, Hint and ExpandableHint share BaseControlParser<InfoBoxHintModel>. All three go to
     * the main mapper, validator and updater, and none of them goes to the table-view mapper.
     */
    @Provides
    @Named("InfoBox")
    fun getInfoBoxControlParser(): BaseControlParser<InfoBoxHintModel> {
        return InfoBoxControlParser()
    }

    @Provides
    @Named("Hint")
    fun getHintControlParser(): BaseControlParser<InfoBoxHintModel> {
        return HintControlParser()
    }

    @Provides
    @Named("ExpandableHint")
    fun getExpandableHintControlParser(): BaseControlParser<InfoBoxHintModel> {
        return ExpandableHintControlParser()
    }

    /**
     * Built from the dialog service and the common shared preferences, and consumed by the view
     * model provider above.
     */
    @Provides
    fun getCheckDialogRepository(dialogService: DialogService_V_1_0, commonSharedPreferences: ICommonSharedPreferences): ICheckDialogRepository {
        return CheckDialogRepository(dialogService, commonSharedPreferences)
    }

    /**
     * The only parser that depends on an aggregator. It receives a freshly built table-view mapper
     * and the module's dialogPath, and Dagger builds that mapper, with its 15 parsers, before this
     * constructor runs.
     */
    @Provides
    fun getTableViewControlParser(mapper: IDialogInputTableViewControlMapper): BaseControlParser<TableViewModel> {
        return TableViewControlParser(mapper, dialogPath)
    }

    /**
     * Both euro-table parsers take the unqualified date-edit parser, so they inherit its tax-year
     * lookup and its 2020 fallback. Each call also builds its own date parser.
     */
    @Provides
    @Named("EuroTableEdit")
    fun getEuroTableEditControlParser(dateEditControlParser: BaseControlParser<DateEditModel>): BaseControlParser<EuroTableEditModel> {
        return EuroTableEditControlParser(dateEditControlParser)
    }

    /**
     * Uses the same year rule as the date parser: the state's taxYear if present, otherwise 2020.
     * The year is read when this method runs.
     */
    @Provides
    fun getPeriodEditControlParser(taxDeclarationStateRepository: ITaxDeclarationStateRepository): BaseControlParser<PeriodEditModel> {
        val taxDeclarationState = taxDeclarationStateRepository.taxDeclarationState
        return PeriodEditControlParser(taxDeclarationState?.taxYear ?: 2020)
    }

    @Provides
    fun getCheckManualButtonControlParser(): BaseControlParser<CheckManualModel> {
        return CheckManualButtonControlParser()
    }

    @Provides
    fun getTimeEditControlParser(): BaseControlParser<TimeEditModel> {
        return TimeEditControlParser()
    }

    @Provides
    fun getMapsEditControlParser(stringResource: IStringResource): BaseControlParser<MapsEditModel> {
        return MapsEditControlParser(stringResource)
    }

    /**
     * The Fk variant has the same type as EuroTableEdit and reaches the same two consumers, the
     * validator and the view model.
     */
    @Provides
    @Named("EuroTableEditFk")
    fun getEuroTableEditFkControlParser(dateEditControlParser: BaseControlParser<DateEditModel>): BaseControlParser<EuroTableEditModel> {
        return EuroTableEditFkControlParser(dateEditControlParser)
    }

    /**
     * The action-button parser is requested only by the main control mapper.
     */
    @Provides
    fun getActionButtonControlParser(): BaseControlParser<ActionButtonModel> {
        return ActionButtonControlParser()
    }

    /**
     * Takes no dependencies, so each view model request receives a new NavigationByPathMapper.
     */
    @Provides
    fun getNavigationByPathMapper(): NavigationByPathMapper {
        return NavigationByPathMapper()
    }

    /**
     * Uses the context passed to the module constructor. This is the only provider here that reads
     * that context.
     */
    @Provides
    fun getRefundSharedPreferences(): RefundSharedPreferences {
        return RefundSharedPreferences(context)
    }

    /**
     * The argument order differs from the parameter list: taxDeclarationService is passed before
     * sessionDataService, and lastDialogPreferences before secureSharedPreferences. The cache
     * repository is injected as a concrete class, as it is for the view model.
     */
    @Provides
    fun getDialogOverviewRepository(filingService: FilingService_V_1_0,
                                    astService: AstService_V_1_0,
                                    vastService: VastService_V_1_0,
                                    navigationService: NavigationService_V_1_0,
                                    sessionDataService: SessionDataService_V_1_0,
                                    taxDeclarationService: TaxDeclarationService_V_1_0,
                                    secureSharedPreferences: ISecureSharedPreferences,
                                    lastDialogPreferences: LastDialogPreferences,
                                    dialogOverviewCacheRepository: DialogOverViewCacheRepository): IDialogOverviewRepository {
        return DialogOverviewRepository(filingService,
            astService,
            vastService,
            navigationService,
            taxDeclarationService,
            sessionDataService,
            lastDialogPreferences,
            secureSharedPreferences,
            dialogOverviewCacheRepository
        )
    }

    /**
     * Wraps the SteuerWebVast endpoint built by the provider below; each request creates a new
     * repository and a new endpoint.
     */
    @Provides
    fun getSteuerabrufRepository(steuerWebVastService: SteuerWebVastService_V_1_0): ISteuerabrufRepository {
        return SteuerabrufRepository(steuerWebVastService)
    }

    /**
     * Retrofit's create returns a dynamic proxy that implements the interface's annotated methods
     * against the injected Retrofit's base URL and converters. This provider is unscoped, so every
     * request creates a new proxy.
     */
    @Provides
    fun getSteuerWebVastService(retrofit: Retrofit): SteuerWebVastService_V_1_0 {
        return retrofit.create(SteuerWebVastService_V_1_0::class.java)
    }



}
