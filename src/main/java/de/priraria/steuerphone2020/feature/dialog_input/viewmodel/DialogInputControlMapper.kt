/*
 * Turns each control result from the dialog repository into a UI control model by choosing a model
 * builder for the control's type. mapControl is the entry point: it first drops the controls named
 * iban_link and iban_linkGatte, then computes the control's context and label once, and hands them
 * with the dialog path and index model to one of the injected BaseControlParser instances. A few
 * types are handled here instead: EuroEdit may be hidden depending on its sibling controls in the
 * parent paragraph, sub buttons are built directly into SubButtonPlausiModel, EuroTableEdit yields
 * null, and any unlisted type becomes a DummyModel. The class keeps no state beyond the parsers it
 * is given, so calls do not depend on each other or on call order.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getControls
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ParagraphResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getBlockOfControl
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ActionButtonModel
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
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.SubButtonPlausiModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TimeEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ToggleModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser

/**
 * Receives one parser per control kind through the constructor and only reads them. Several
 * control types share a model class but have their own parser instance, for example the plain,
 * month and quarter combo boxes all produce ComboBoxModel, so choosing the right parameter matters
 * even when the model types match.
 */
class DialogInputControlMapper(
    private val comboBoxControlParser: BaseControlParser<ComboBoxModel>,
    private val comboBoxMonthsControlParser: BaseControlParser<ComboBoxModel>,
    private val comboBoxQuartersControlParser: BaseControlParser<ComboBoxModel>,
    private val stringEditControlParser: BaseControlParser<StringEditModel>,
    private val editBoxControlParser: BaseControlParser<StringEditModel>,
    private val dateEditParser: BaseControlParser<DateEditModel>,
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
    private val actionButtonControlParser: BaseControlParser<ActionButtonModel>
) : IDialogInputControlMapper {
    /**
     * Try to parse one control by looking at its [ControlResult.type].
     * Return null if the control should not be displayed in the app.
     */
    override fun mapControl(
        controlResult: ControlResult,
        dialogPath: String,
        indexModel: IndexModel,
        parentParagraph: ParagraphResult
    ): BaseControlModel? {
        // early return for controls that should never be displayed
        if (controlResult.name.isInBlackList()) return null

        // Computed before dispatch for every control that is not blacklisted, even for branches
        // that ignore it, such as the sub buttons. For a TableView control this yields TABLE_VIEW,
        // which is then passed to tableViewControlParser.
        val controlContext = getControlContextForControl(controlResult)
        val label = mapLabel(controlResult)
        // Each listed branch returns directly. A null type or any type not listed reaches the
        // empty else branch and then the DummyModel at the end, which shows the type name, or the
        // control name when the type is null (that name must then be non-null), with a default
        // state, regular context and empty plausi list.
        when (controlResult.type) {
            ControlTypeResult.ComboBox -> {
                return comboBoxControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            // Months and quarters are separate control types with their own parsers, although the
            // result is the same ComboBoxModel as a plain ComboBox.
            ControlTypeResult.ComboBoxMonate -> {
                return comboBoxMonthsControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.ComboBoxQuartale -> {
                return comboBoxQuartersControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.StringEdit -> {
                return stringEditControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.EditBox -> {
                return editBoxControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.DateEdit -> {
                return dateEditParser.map(controlResult, controlContext, label, dialogPath, indexModel)
            }
            ControlTypeResult.StaticText -> {
                return staticTextParser.map(controlResult, controlContext, label, dialogPath, indexModel)
            }
            // InfoBox, Hint and ExpandableHint all produce InfoBoxHintModel, each through its own
            // parser.
            ControlTypeResult.InfoBox -> {
                return infoBoxControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.Hint -> {
                return hintControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.ExpandableHint -> {
                return expandableHintControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.Toggle -> {
                // Toggle, OnOffToggle and TristateToggle all produce ToggleModel, each through a
                // different parser.
                return toggleParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.OnOffToggle -> {
                return onOfToggleParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            // The three auto-complete variants (string, integer, double) share
            // AutoCompleteEditModel but use separate parsers.
            ControlTypeResult.AutoCompleteStringEdit -> {
                return autoCompleteStringEditControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.AutoCompleteIntegerEdit -> {
                return autoCompleteIntegerEditControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.AutoCompleteDoubleEdit -> {
                return autoCompleteDoubleEditControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.CheckBox -> {
                return checkBoxParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.ListBox -> {
                return listBoxParser.map(controlResult, controlContext, label, dialogPath, indexModel)
            }
            ControlTypeResult.EuroEdit -> {
                // The only branch that looks at parentParagraph. A disabled EuroEdit standing in a
                // block of exactly StaticText, EuroEdit and a sub button is hidden, and this
                // method then returns null. An enabled EuroEdit always goes to
                // euroEditControlParser.
                if (!shouldHideEuroEdit(controlResult, parentParagraph))
                    return euroEditControlParser.map(
                        controlResult, controlContext, label, dialogPath, indexModel
                    )
                return null
            }
            ControlTypeResult.RadioGroup -> {
                return radioGroupControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            // Both button types skip the parsers, the computed label and the computed context;
            // mapSubButtonPlausis builds the model from the control itself and the index model.
            ControlTypeResult.SubWinButton, ControlTypeResult.DlgSubButton -> {
                return mapSubButtonPlausis(
                    controlResult, indexModel
                )
            }
            // EuroTableEdit controls are never turned into a model here, so the EURO_TABLE_EDIT
            // context from getControlContextForControl is not passed to any parser from this
            // method.
            ControlTypeResult.EuroTableEdit -> {
                return null
            }
            ControlTypeResult.TableView -> {
                return tableViewControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            // IntegerEdit, DoubleEdit and DaysEdit all produce NumberEditModel through separate
            // parsers.
            ControlTypeResult.IntegerEdit -> {
                return integerEditControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.DoubleEdit -> {
                return doubleEditControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.DaysEdit -> {
                return daysEditControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.PeriodEdit -> {
                return periodEditControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.CheckManualButton -> {
                return checkManualControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.TimeEdit -> {
                return timeEditControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.MapsEdit -> {
                return mapsEditControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.TristateToggle -> {
                return tristateToggleControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            ControlTypeResult.ActionButton -> {
                return actionButtonControlParser.map(
                    controlResult, controlContext, label, dialogPath, indexModel
                )
            }
            else -> {
            } // just let it fall through
        }
        // fall through - still display something ;)
        return DummyModel(
            ControlTypeResult.DUMMY,
            "",
            controlResult.type?.name ?: controlResult.name!!,
            ControlState.DEFAULT,
            mapLabel(controlResult),
            ControlContext.REGULAR,
            "",
            null,
            DueState.DEFAULT,
            true,
            null,
            indexModel,
            emptyList(),
            null,
            false
        )
    }

    /**
     * Map display information of the label to UI Model
     */
    override fun mapLabel(labelControlResult: ControlResult): LabelFieldModel {
        // A missing label becomes an empty string, and the necessary symbol is shown only when
        // appearance exists and its necessarySymbol flag is true; a null appearance or a null flag
        // both give false. showLabelInControl is passed through unchanged.
        return LabelFieldModel(
            value = labelControlResult.label ?: "",
            showNecessarySymbol = labelControlResult.appearance?.necessarySymbol ?: false,
            showLabelInControl = labelControlResult.showLabelInControl
        )
    }

    /**
     * Try to add a context to each parsed control.
     * This will influence on which screen this control are displayed later on.
     */
    override fun getControlContextForControl(control: ControlResult): ControlContext {
        // Any NullPointerException thrown while evaluating the type is caught and mapped to
        // REGULAR. A null type needs no catch, because it matches neither enum branch and lands in
        // the else branch, which also gives REGULAR.
        return try {
            when (control.type) {
                ControlTypeResult.TableView -> {
                    ControlContext.TABLE_VIEW
                }
                ControlTypeResult.EuroTableEdit -> {
                    ControlContext.EURO_TABLE_EDIT
                }
                else -> {
                    ControlContext.REGULAR
                }
            }
        } catch (e: NullPointerException) {
            ControlContext.REGULAR
        }
    }


    //region helpers
    private fun mapSubButtonPlausis(
        controlResult: ControlResult,
        indexModel: IndexModel
    ): SubButtonPlausiModel {
        // Arguments are positional, so their order must match the SubButtonPlausiModel
        // constructor. The non-null assertion on type cannot fail here because this helper is only
        // reached from the SubWinButton/DlgSubButton branch, where the type has already matched. A
        // null name or null target dialog path becomes an empty string. The plausi list, overall
        // state and the ignored-plausis flag come from extension functions on ControlResult.
        return SubButtonPlausiModel(
            controlResult.type!!,
            null,
            controlResult.name ?: "",
            ControlState.DEFAULT,
            null,
            ControlContext.REGULAR,
            controlResult.targetDialogPath ?: "",
            controlResult.status,
            controlResult.value?.state,
            controlResult.isEnabled,
            null,
            indexModel,
            controlResult.mapPlausis(),
            controlResult.getState(),
            controlResult.hasOnlyIgnoredPlausis(),
            controlResult.editingState
        )
    }

    /**
     * A list of names of controls that should never be displayed to the user.
     */
    private fun String?.isInBlackList(): Boolean = when (this) {
        "iban_link", "iban_linkGatte" -> true
        else -> false
    }

    // Returns false, meaning show, whenever isEnabled is exactly true. A null isEnabled counts as
    // disabled and goes on to the block check below, so whether a control without that flag is
    // shown depends on its siblings.
    override fun shouldHideEuroEdit(controlResult: ControlResult, parentParagraph: ParagraphResult) =
        if (controlResult.isEnabled == true) {
            false
        } else {
            // if EuroEdit is disabled and the three controls belong together, don't let it be displayed
            val blockForControl = parentParagraph.getBlockOfControl(controlResult)
            // One flag per expected role in the block: static text, euro edit, and a sub button of
            // either kind. The flags only record that a role occurred at least once; the exact
            // count is checked with summedControls.
            var firstControlOfThree = false
            var secondControlOfThree = false
            var thirdControlOfThree = false
            var summedControls = 0
            // When the paragraph has no block for this control, or the block yields no control
            // list, the loop is skipped and summedControls stays 0. The result is then false, so
            // the EuroEdit is shown.
            blockForControl?.getControls()?.forEach { iterationControl ->
                summedControls++
                if (iterationControl.type === ControlTypeResult.StaticText) {
                    firstControlOfThree = true
                }
                if (iterationControl.type === ControlTypeResult.EuroEdit) {
                    secondControlOfThree = true
                }
                if (iterationControl.type === ControlTypeResult.SubWinButton
                    || iterationControl.type === ControlTypeResult.DlgSubButton
                ) {
                    thirdControlOfThree = true
                }
            }
            // Three controls with three distinct roles all present means each role appears exactly
            // once. Example: a block of StaticText, EuroEdit, DlgSubButton counts 3 with all flags
            // true, so the result is true and the control is hidden. A block of StaticText,
            // EuroEdit, EuroEdit, SubWinButton counts 4, so the result is false. A block of
            // StaticText, EuroEdit, StaticText has no sub button, so the result is also false.
            secondControlOfThree && firstControlOfThree && thirdControlOfThree && summedControls == 3
        }


    //endregion helpers
}
