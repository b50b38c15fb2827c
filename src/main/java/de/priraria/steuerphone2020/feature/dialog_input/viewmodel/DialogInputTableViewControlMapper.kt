/*
 * Turns one ControlResult into the view model for a single dialog control by choosing a parser
 * from the control's type and handing the result to it. Each supported ControlTypeResult has its
 * own injected parser. The type decides which parser runs, and that parser alone builds the
 * returned model. When the type is null or has no branch, a DummyModel placeholder is built
 * locally instead, so a caller always gets a BaseControlModel back.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DummyModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.NumberEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PeriodEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StaticTextModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ToggleModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser

/**
 * Holds one parser per supported control type, all supplied through the constructor, so whoever
 * builds the mapper decides which implementation handles each type. Several parsers share a model
 * type: three produce ComboBoxModel, two produce ToggleModel and three produce
 * AutoCompleteEditModel. Each is still its own instance and is picked only by its matching type.
 */
class DialogInputTableViewControlMapper(
        private val comboBoxControlParser: BaseControlParser<ComboBoxModel>,
        private val comboBoxMonthsControlParser: BaseControlParser<ComboBoxModel>,
        private val comboBoxQuartersControlParser: BaseControlParser<ComboBoxModel>,
        private val stringEditControlParser: BaseControlParser<StringEditModel>,
        private val dateEditParser: BaseControlParser<DateEditModel>,
        private val staticTextParser: BaseControlParser<StaticTextModel>,
        private val toggleParser: BaseControlParser<ToggleModel>,
        private val onOfToggleParser: BaseControlParser<ToggleModel>,
        private val autoCompleteStringEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        private val autoCompleteIntegerEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        private val autoCompleteDoubleEditControlParser: BaseControlParser<AutoCompleteEditModel>,
        private val checkBoxParser: BaseControlParser<CheckBoxModel>,
        private val euroEditControlParser: BaseControlParser<EuroEditModel>,
        private val doubleEditControlParser: BaseControlParser<NumberEditModel>,
        private val periodEditControlParser: BaseControlParser<PeriodEditModel>
) : IDialogInputTableViewControlMapper {
    /**
     * Returns the first matching parser's result, otherwise the fallback, so the result is never
     * null. The given controlContext reaches the parsers only; the fallback DummyModel is always
     * built with ControlContext.REGULAR. For a null type, the fallback reads controlResult.name
     * with !!, so that case needs a non-null name.
     */
    override fun mapControl(controlResult: ControlResult, dialogPath: String, indexModel: IndexModel, controlContext: ControlContext): BaseControlModel {
        // The let block runs only for a non-null type; a null type skips the dispatch and goes
        // straight to the fallback.
        controlResult.type?.let {
            // The when is used as a statement with an early return in every listed branch, so only
            // unlisted types reach the else and then the code after the block.
            when (it) {
                // Every branch passes null as the third parser argument and forwards dialogPath
                // and indexModel by name; only the parser differs from branch to branch.
                ControlTypeResult.ComboBox -> return comboBoxControlParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                ControlTypeResult.ComboBoxMonate -> return comboBoxMonthsControlParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                ControlTypeResult.ComboBoxQuartale -> return comboBoxQuartersControlParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                ControlTypeResult.StringEdit -> return stringEditControlParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                ControlTypeResult.DateEdit -> return dateEditParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                ControlTypeResult.StaticText -> return staticTextParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                ControlTypeResult.Toggle -> return toggleParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                // OnOffToggle goes to onOfToggleParser, not toggleParser, even though both build a
                // ToggleModel.
                ControlTypeResult.OnOffToggle -> return onOfToggleParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                // The three auto-complete types each have their own parser, though all three
                // return an AutoCompleteEditModel.
                ControlTypeResult.AutoCompleteStringEdit ->return autoCompleteStringEditControlParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                ControlTypeResult.AutoCompleteIntegerEdit -> return autoCompleteIntegerEditControlParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                ControlTypeResult.AutoCompleteDoubleEdit -> return autoCompleteDoubleEditControlParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                ControlTypeResult.CheckBox -> return checkBoxParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                ControlTypeResult.EuroEdit -> return euroEditControlParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                // DoubleEdit is built by a parser that yields a NumberEditModel, not a
                // type-specific model.
                ControlTypeResult.DoubleEdit -> return doubleEditControlParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                // PeriodEdit is the last type with a branch. Any other ControlTypeResult value,
                // such as DUMMY, hits the empty else and then gets the placeholder. That
                // placeholder's name is the type's name when a type is present, otherwise the
                // control's own name.
                ControlTypeResult.PeriodEdit -> return periodEditControlParser.map(controlResult, controlContext, null, dialogPath = dialogPath, indexModel = indexModel)
                else -> {
                    // do nothing
                }
            }
        }
        // unsupported or missing types fall back to a placeholder control
        return DummyModel(ControlTypeResult.DUMMY, "", controlResult.type?.name ?: controlResult.name!!,
                ControlState.DEFAULT, null, ControlContext.REGULAR, "", null, DueState.DEFAULT, true, null,
                indexModel, emptyList(), null, false)
    }
}
