/*
 * Builds the updated view model for one dialog control from a fresh ControlResult, chosen by the
 * control's type. updateControl first derives a LabelFieldModel through updateLabel, then passes
 * the result, the old model, that label, the dialog path and the index model to the one injected
 * BaseControlParser that matches the type. Each parser's own update call does the real merging of
 * old and new state, so this class holds no mutable state of its own; its parser fields are fixed
 * at construction. Three types yield no model at all (null), and any type with no branch falls
 * back to a placeholder DummyModel.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckManualModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DummyModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.InfoBoxHintModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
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
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser
import timber.log.Timber

/**
 * Receives one parser per supported control type, so adding a type means adding a constructor
 * parameter here, a branch in updateControl, and wiring the new parser wherever this class is
 * built. Several parsers share a model type but are kept apart because each branch must reach a
 * distinct instance: ComboBoxModel for plain, month and quarter combo boxes, StringEditModel for
 * StringEdit and EditBox, InfoBoxHintModel for info box, hint and expandable hint, ToggleModel for
 * plain, on/off and tristate toggles, AutoCompleteEditModel for string, integer and double
 * autocomplete, and NumberEditModel for integer, double and days edits.
 */
class DialogInputControlUpdater(
    private val comboBoxControlParser: BaseControlParser<ComboBoxModel>,
    private val comboBoxMonthsControlParser: BaseControlParser<ComboBoxModel>,
    private val comboBoxQuartersControlParser: BaseControlParser<ComboBoxModel>,
    private val stringEditControlParser: BaseControlParser<StringEditModel>,
    private val editBoxControlParser: BaseControlParser<StringEditModel>,
    private val dateEditControlParser: BaseControlParser<DateEditModel>,
    private val staticTextParser: BaseControlParser<StaticTextModel>,
    private val toggleParser: BaseControlParser<ToggleModel>,
    private val onOfToggleParser: BaseControlParser<ToggleModel>,
    private val autoCompleteStringEditControlParser: BaseControlParser<AutoCompleteEditModel>,
    private val autoCompleteIntegerEditControlParser: BaseControlParser<AutoCompleteEditModel>,
    private val autoCompleteDoubleEditControlParser: BaseControlParser<AutoCompleteEditModel>,
    private val checkBoxParser: BaseControlParser<CheckBoxModel>,
    private val listBoxParser: BaseControlParser<ListBoxModel>,
    private val euroEditControlParser: BaseControlParser<EuroEditModel>,
    private val radioGroupControlParser: BaseControlParser<RadioGroupModel>,
    private val infoBoxControlParser: BaseControlParser<InfoBoxHintModel>,
    private val hintControlParser: BaseControlParser<InfoBoxHintModel>,
    private val tableViewControlParser: BaseControlParser<TableViewModel>,
    private val integerEditControlParser: BaseControlParser<NumberEditModel>,
    private val doubleEditControlParser: BaseControlParser<NumberEditModel>,
    private val daysEditControlParser: BaseControlParser<NumberEditModel>,
    private val periodEditControlParser: BaseControlParser<PeriodEditModel>,
    private val expandableHintControlParser: BaseControlParser<InfoBoxHintModel>,
    private val checkManualControlParser: BaseControlParser<CheckManualModel>,
    private val timeEditControlParser: BaseControlParser<TimeEditModel>,
    private val mapsEditControlParser: BaseControlParser<MapsEditModel>,
    private val tristateToggleControlParser: BaseControlParser<ToggleModel>,
) : IDialogInputControlUpdater {
    // Returns the parser's updated model for the control's type, null for the SubWinButton,
    // DlgSubButton and EuroTableEdit types, or a DummyModel for any type without a branch, so
    // callers must handle a null result. The old model is handed on unchanged and never inspected
    // here, so the parser decides how prior state such as entered values is carried over.
    override fun updateControl(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        dialogPath: String,
        indexModel: IndexModel,
    ): BaseControlModel? {
        // Computed once before dispatch so every parser gets the same label. Because controlResult
        // is non-null here, updateLabel takes its non-null path and produces a LabelFieldModel;
        // the nullable type only reflects that function's signature. The DummyModel branch ignores
        // this value and builds its own label from the name.
        val mapLabel = updateLabel(controlResult)
        // Each branch passes the same five named arguments, so the parsers differ only in how they
        // interpret the result; swapping two parser fields would silently give a control the wrong
        // model class at runtime.
        return when (controlResult.type) {
            // The plain combo box parser; the months and quarters variants below return the same
            // model class but are separate instances.
            ControlTypeResult.ComboBox -> {
                comboBoxControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // ComboBoxMonate routes to the months parser instead of the plain combo box parser.
            ControlTypeResult.ComboBoxMonate -> {
                comboBoxMonthsControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // ComboBoxQuartale routes to the quarters parser instead of the plain combo box
            // parser.
            ControlTypeResult.ComboBoxQuartale -> {
                comboBoxQuartersControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }

            // StringEdit and the EditBox case below both produce a StringEditModel, each through
            // its own parser.
            ControlTypeResult.StringEdit -> {
                stringEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // EditBox goes to editBoxControlParser rather than the string edit parser, even though
            // both return StringEditModel.
            ControlTypeResult.EditBox -> {
                editBoxControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // Date edits go to the date parser, which returns a DateEditModel.
            ControlTypeResult.DateEdit -> {
                dateEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // Static text is still run through a parser and gets the computed label like the input
            // controls.
            ControlTypeResult.StaticText -> {
                staticTextParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // InfoBox, Hint and ExpandableHint all return InfoBoxHintModel; only the parser
            // instance differs between the three branches.
            ControlTypeResult.InfoBox -> {
                infoBoxControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            ControlTypeResult.Hint -> {
                hintControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            ControlTypeResult.ExpandableHint -> {
                expandableHintControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // Toggle, OnOffToggle and TristateToggle all return ToggleModel through three separate
            // parser fields.
            ControlTypeResult.Toggle -> {
                toggleParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // The field is spelled onOfToggleParser while the enum case is OnOffToggle; the name
            // is used as it stands.
            ControlTypeResult.OnOffToggle -> {
                onOfToggleParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // The three autocomplete types share AutoCompleteEditModel and differ only in which
            // parser field handles them.
            ControlTypeResult.AutoCompleteStringEdit -> {
                autoCompleteStringEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            ControlTypeResult.AutoCompleteIntegerEdit -> {
                autoCompleteIntegerEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            ControlTypeResult.AutoCompleteDoubleEdit -> {
                autoCompleteDoubleEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // Check boxes go to checkBoxParser, which returns a CheckBoxModel.
            ControlTypeResult.CheckBox -> {
                checkBoxParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // List boxes go to listBoxParser, which returns a ListBoxModel.
            ControlTypeResult.ListBox -> {
                listBoxParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // Euro edits go to their own parser, separate from the NumberEditModel parsers further
            // down.
            ControlTypeResult.EuroEdit -> {
                euroEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // Radio groups go to radioGroupControlParser, which returns a RadioGroupModel.
            ControlTypeResult.RadioGroup -> {
                radioGroupControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // These three types produce no model: the label computed above is discarded and null
            // is returned, so a caller that expects a model for every control must skip or filter
            // these.
            ControlTypeResult.SubWinButton,
            ControlTypeResult.DlgSubButton,
            ControlTypeResult.EuroTableEdit,
            -> {
                null
            }
            // Table views go to tableViewControlParser, which returns a TableViewModel.
            ControlTypeResult.TableView -> {
                tableViewControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // IntegerEdit, DoubleEdit and DaysEdit all return NumberEditModel from three distinct
            // parser fields.
            ControlTypeResult.IntegerEdit -> {
                integerEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            ControlTypeResult.DoubleEdit -> {
                doubleEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            ControlTypeResult.DaysEdit -> {
                daysEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // Period edits go to periodEditControlParser, which returns a PeriodEditModel.
            ControlTypeResult.PeriodEdit -> {
                periodEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // CheckManualButton has its own model class, unlike SubWinButton and DlgSubButton,
            // which return null above.
            ControlTypeResult.CheckManualButton -> {
                checkManualControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // Time edits go to timeEditControlParser, which returns a TimeEditModel.
            ControlTypeResult.TimeEdit -> {
                timeEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // Maps edits go to mapsEditControlParser, which returns a MapsEditModel.
            ControlTypeResult.MapsEdit -> {
                mapsEditControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            // The tristate toggle uses the third ToggleModel parser.
            ControlTypeResult.TristateToggle -> {
                tristateToggleControlParser.update(
                    controlResult = controlResult,
                    oldControlModel = oldControlModel,
                    label = mapLabel,
                    dialogPath = dialogPath,
                    indexModel = indexModel,
                )
            }
            else -> {
                // Fallback for every type without a branch, including DUMMY itself, which no
                // branch above matches. It ignores the old model, mapLabel and the passed
                // dialogPath, setting dialogPath to an empty string instead. Name and label both
                // come from controlResult.name, or the literal "Dummy" when it is null, so a
                // result with name null gives name "Dummy" and label value "Dummy". The model is
                // enabled, in the default state and due state, has no value and an empty plausi
                // list, and never shows the necessary symbol.
                DummyModel(
                    type = ControlTypeResult.DUMMY,
                    dialogPath = "",
                    name = controlResult.name ?: "Dummy",
                    controlState = ControlState.DEFAULT,
                    label = LabelFieldModel(
                        value = controlResult.name ?: "Dummy",
                        showNecessarySymbol = false,
                        showLabelInControl = controlResult.showLabelInControl,
                    ),
                    controlContext = ControlContext.REGULAR,
                    value = null,
                    updateState = null,
                    dueState = DueState.DEFAULT,
                    appearance = null,
                    indexModel = indexModel,
                    plausis = emptyList(),
                    state = null,
                    hasOnlyIgnoredPlausis = false,
                    isEnabled = true,
                )
            }

        }
    }

    // Maps a result to its label model, or returns null only when the argument itself is null. A
    // missing label becomes an empty string, and a missing appearance or necessarySymbol becomes
    // false. For example, a result with label null and appearance null gives value "",
    // showNecessarySymbol false and showLabelInControl copied as is. Public through the interface,
    // so other callers may pass null, which updateControl never does.
    override fun updateLabel(labelControlResult: ControlResult?): LabelFieldModel? {
        return labelControlResult?.let { controlResult ->
            LabelFieldModel(
                value = controlResult.label ?: "",
                showNecessarySymbol = controlResult.appearance?.necessarySymbol ?: false,
                showLabelInControl = controlResult.showLabelInControl,
            )
        } ?: let {
            // Reached only for a null argument; it logs two debug lines through Timber and yields
            // null.
            Timber.d("getPossibleLabelControl_ mapLabel 2 null")
            Timber.d("label mapping null")
            null
        }
    }


}
