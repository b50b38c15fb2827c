/*
 * Checks a value the user just entered into a dialog control and decides whether it should be
 * saved. It picks the injected parser for the control's type and returns a pair of validation
 * result and value to store. Most editable branches first compare the new input with the model's
 * current value. If the input is unchanged or has an unexpected runtime type, no parser runs and
 * the returned value is null, meaning nothing to save. Display-only controls are passed through
 * their parser with null input and never yield a value. A few branches reshape the value before
 * returning it: combo boxes in euro table context wrap the choice, and integer and days edits
 * truncate to Int. The class keeps no state besides the parsers, so calls are independent and need
 * no particular order.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.MapsModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.MapsUpdateValueModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.generateEuroTableEditUploadModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.EuroTableDirectInputTotalUpdateValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BooleanToggleValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckManualModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxChoiceModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.InfoBoxHintModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IntToggleValue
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
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser

import timber.log.Timber

/**
 * Holds one parser per control variant. Several variants share a model class but have their own
 * parser, such as the three combo box parsers for plain, month and quarter lists, so the
 * constructor order of same-typed parameters matters when wiring.
 */
class DialogInputChangeValidator(private val comboBoxControlParser: BaseControlParser<ComboBoxModel>,
                                 private val comboBoxMonthsControlParser: BaseControlParser<ComboBoxModel>,
                                 private val comboBoxQuartersControlParser: BaseControlParser<ComboBoxModel>,
                                 private val stringEditControlParser: BaseControlParser<StringEditModel>,
                                 private val editBoxControlParser: BaseControlParser<StringEditModel>,
                                 private val dateEditControlParser: BaseControlParser<DateEditModel>,
                                 private val staticTextControlParser: BaseControlParser<StaticTextModel>,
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
                                 private val periodEditParser: BaseControlParser<PeriodEditModel>,
                                 private val expandableHintControlParser: BaseControlParser<InfoBoxHintModel>,
                                 private val checkManualControlParser: BaseControlParser<CheckManualModel>,
                                 private val timeEditControlParser: BaseControlParser<TimeEditModel>,
                                 private val mapsEditControlParser: BaseControlParser<MapsEditModel>,
                                 private val euroTableEditControlParser: BaseControlParser<EuroTableEditModel>,
                                 private val euroTableEditFkControlParser: BaseControlParser<EuroTableEditModel>) : IDialogInputChangeValidator
{
	

	// Returns Pair(valid, checkedValue). valid stays null whenever no parser ran. A null
	// checkedValue tells the caller there is nothing to store.
	@Suppress("MoveVariableDeclarationIntoWhen") override fun validate(baseControlModel: BaseControlModel, newValue: Any?): Pair<Valid?, Any?>
	{
		// Starts as the raw input, so a branch that validates without reassigning returns the
		// input untouched.
		var checkedValue: Any? = newValue
		// The runtime type of the stored value depends on the control: String for text and number
		// edits, Boolean for check boxes, IntToggleValue, MapsModel and so on. Branches therefore
		// cast with as?, and a failed cast compares as null.
		val value = baseControlModel.value

		var valid: Valid? = null
		when (baseControlModel.type)
		{
			// Accepted unconditionally but never produces a value to save.
			ControlTypeResult.DUMMY ->
			{
				valid = Valid(true)
				checkedValue = null
			}
			ControlTypeResult.StaticText ->
			{
				valid = staticTextControlParser.isValid(baseControlModel as StaticTextModel, null)
				checkedValue = null
			}
			ControlTypeResult.ComboBox ->
			{
				// Input that is not a ComboBoxChoiceModel, or has null text, falls to the else
				// branch. Choosing the entry whose text equals the stored value yields (null,
				// null).
				val modelChanged = newValue as? ComboBoxChoiceModel
				if (modelChanged?.text != null && modelChanged.text != (value))
				{
					valid = comboBoxControlParser.isValid(baseControlModel as ComboBoxModel, modelChanged.text)

					// Only in euro table edit context is the choice converted via
					// generateEuroTableEditUploadModel; elsewhere the raw ComboBoxChoiceModel is
					// returned.
					if (baseControlModel.controlContext == ControlContext.EURO_TABLE_EDIT)
					{
						checkedValue = generateEuroTableEditUploadModel(newValue as ComboBoxChoiceModel)
					}
				}
				else
				{
					checkedValue = null
				}
			}
			// Same change check as ComboBox, validated by the month parser.
			ControlTypeResult.ComboBoxMonate ->
			{
				val modelChanged = newValue as? ComboBoxChoiceModel
				if (modelChanged?.text != null && modelChanged.text != (value))
				{
					valid = comboBoxMonthsControlParser.isValid(baseControlModel as ComboBoxModel, modelChanged.text)
					if (baseControlModel.controlContext == ControlContext.EURO_TABLE_EDIT)
					{
						checkedValue = generateEuroTableEditUploadModel(newValue as ComboBoxChoiceModel)
					}
				}
				else
				{
					checkedValue = null
				}

			}
			// Same change check as ComboBox, validated by the quarter parser.
			ControlTypeResult.ComboBoxQuartale ->
			{
				val modelChanged = newValue as? ComboBoxChoiceModel
				if (modelChanged?.text != null && modelChanged.text != (value))
				{
					valid = comboBoxQuartersControlParser.isValid(baseControlModel as ComboBoxModel, modelChanged.text)
					if (baseControlModel.controlContext == ControlContext.EURO_TABLE_EDIT)
					{
						checkedValue = generateEuroTableEditUploadModel(newValue as ComboBoxChoiceModel)
					}
				}
				else
				{
					checkedValue = null
				}
			}
			ControlTypeResult.StringEdit ->
			{
				// If the stored value is not a String it compares as null, so any non-null new
				// text counts as a change.
				val modelChanged = newValue as? String
				if (modelChanged != null && modelChanged != (value as? String))
				{
					valid = stringEditControlParser.isValid(baseControlModel as StringEditModel, modelChanged)
				}
				else
				{
					checkedValue = null
				}
			}
			ControlTypeResult.EditBox ->
			{
				val modelChanged = newValue as? String
				if (modelChanged != null && modelChanged != (value as? String))
				{
					valid = editBoxControlParser.isValid(baseControlModel as StringEditModel, modelChanged)
				}
				else
				{
					checkedValue = null
				}
			}
			// Dates are compared as raw strings, so the same date written in another format counts
			// as a change.
			ControlTypeResult.DateEdit ->
			{
				val modelChanged = newValue as? String
				if (modelChanged != null && modelChanged != (value as? String))
				{
					valid = dateEditControlParser.isValid(baseControlModel as DateEditModel, modelChanged)
				}
				else
				{
					checkedValue = null
				}

			}
			ControlTypeResult.EuroEdit ->
			{
				// In direct-input table context the number is taken from the wrapper's total.
				// checkedValue is not reassigned, so the whole
				// EuroTableDirectInputTotalUpdateValue is what gets returned.
				val totalValue = if (baseControlModel.controlContext == ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT)
				{
					(newValue as? EuroTableDirectInputTotalUpdateValue)?.total
				}
				else
				{
					newValue
				}
				val modelChanged = totalValue as? Double
				if (modelChanged != null && modelChanged != (value as? String)?.toDouble())
				{
					valid = euroEditControlParser.isValid(baseControlModel as EuroEditModel, modelChanged)
				}
				else
				{
					checkedValue = null
				}

			}
			// Only Double input is accepted. For example, new 3.7 against stored "3" differs, is
			// validated as 3.7 and is returned as 3, because toInt truncates toward zero.
			ControlTypeResult.IntegerEdit ->
			{
				val modelChanged = newValue as? Double
				if (modelChanged != null && modelChanged != (value as? String)?.toDouble())
				{
					valid = integerEditControlParser.isValid(baseControlModel as NumberEditModel, modelChanged.toDouble())
					checkedValue = (newValue as Number).toDouble().toInt()
				}
				else
				{
					checkedValue = null
				}
			}
			// Same check as IntegerEdit, but the Double is returned unchanged.
			ControlTypeResult.DoubleEdit ->
			{
				val modelChanged = newValue as? Double
				if (modelChanged != null && modelChanged != (value as? String)?.toDouble())
				{
					valid = doubleEditControlParser.isValid(baseControlModel as NumberEditModel, modelChanged.toDouble())
				}
				else
				{
					checkedValue = null
				}
			}
			// Same truncation as IntegerEdit. For example, 2.9 days is returned as 2.
			ControlTypeResult.DaysEdit ->
			{
				val modelChanged = newValue as? Double
				if (modelChanged != null && modelChanged != (value as? String)?.toDouble())
				{
					valid = daysEditControlParser.isValid(baseControlModel as NumberEditModel, modelChanged.toDouble())
					checkedValue = (newValue as Number).toDouble().toInt()
				}
				else
				{
					checkedValue = null
				}
			}
			ControlTypeResult.CheckBox ->
			{
				// Compared against the stored Boolean. A non-Boolean stored value compares as
				// null, so true or false both count as a change.
				val modelChanged = newValue as? Boolean
				if (modelChanged != null && modelChanged != (value as? Boolean))
				{
					valid = checkBoxParser.isValid(baseControlModel as CheckBoxModel, modelChanged)
				}
				else
				{
					checkedValue = null
				}
			}
			ControlTypeResult.ListBox ->
			{
				listBoxParser.isValid(baseControlModel as ListBoxModel, newValue)
				checkedValue = null
			} //ToDo: gilt für alle "...values"
			ControlTypeResult.RadioGroup ->
			{
				// The parser runs on every input, changed or not; only the returned value depends
				// on equality.
				valid = radioGroupControlParser.isValid(baseControlModel as RadioGroupModel, newValue)
				checkedValue = when (newValue)
				{
					is Int ->
					{
						// For example, new 2 against stored 2 gives null, while new 2 against
						// stored null or 2.0 returns 2.
						if (value is Int)
						{
							if (newValue == (value as Int?))
							{
								null
							}
							else
							{
								newValue
							}
						}
						else
						{
							newValue
						}
					}
					is Double ->
					{
						// Same rule for Double input. A Double is never considered equal to a
						// stored Int.
						if (value is Double)
						{
							if (newValue == (value as Double?))
							{
								null
							}
							else
							{
								newValue
							}
						}
						else
						{
							newValue
						}
					}
					else ->
					{
						//eigentlich unnötig
						newValue
					}
				}
			}
			ControlTypeResult.RadioButton -> TODO()
			ControlTypeResult.InfoBox ->
			{
				valid = infoBoxControlParser.isValid(baseControlModel as InfoBoxHintModel, null)
				checkedValue = null
			}
			ControlTypeResult.Hint ->
			{
				valid = hintControlParser.isValid(baseControlModel as InfoBoxHintModel, null)
				checkedValue = null
			}
			ControlTypeResult.DirSelector -> TODO()
			ControlTypeResult.PeriodEdit ->
			{
				// Uses equals on untyped values, so input of any type that differs from the stored
				// value reaches the parser.
				if (newValue != value)
				{
					valid = periodEditParser.isValid(baseControlModel as PeriodEditModel, newValue)
				}
				else
				{
					checkedValue = null
				}
			}
			ControlTypeResult.PeriodGroup -> TODO()
			ControlTypeResult.ExpandableHint ->
			{
				valid = expandableHintControlParser.isValid(baseControlModel as InfoBoxHintModel, null)
				checkedValue = null
			} //ToDo: gilt für alle "...values"
			ControlTypeResult.CheckLabel -> TODO()
			ControlTypeResult.CheckManualButton ->
			{
				// Same Boolean change check as CheckBox, with the manual-check parser.
				val modelChanged = newValue as? Boolean
				if (modelChanged != null && modelChanged != (value as? Boolean))
				{
					valid = checkManualControlParser.isValid(baseControlModel as CheckManualModel, modelChanged)
				}
				else
				{
					checkedValue = null
				}
			}
			ControlTypeResult.TimeEdit ->
			{
				// Times are compared as raw strings, like DateEdit.
				val modelChanged = newValue as? String
				if (modelChanged != null && modelChanged != (value as? String))
				{
					valid = timeEditControlParser.isValid(baseControlModel as TimeEditModel, modelChanged)
				}
				else
				{
					checkedValue = null
				}
			}
			ControlTypeResult.AutoCompleteStringEdit ->
			{
				// The whole AutoCompleteEditValueModel is returned when changed, not just the
				// displayed cell.
				val modelChanged = newValue as? AutoCompleteEditValueModel
				if (modelChanged != null)
				{

					val autoCompleteEditModel = baseControlModel as AutoCompleteEditModel
					try
					{
						// Only the cell at fromSelectCol is compared with the stored text. If that
						// index is outside cells, the exception is caught and the result is (null,
						// null).
						val displayedCell = modelChanged.cells[autoCompleteEditModel.fromSelectCol]
						if (displayedCell.text != (value as? String))
						{
							valid = autoCompleteStringEditControlParser.isValid(baseControlModel, modelChanged)
						}
						else
						{
							checkedValue = null
						}
					}
					catch(e: IndexOutOfBoundsException)
					{
						checkedValue = null
					}
				}
				else
				{
					checkedValue = null
				}
			}
			ControlTypeResult.AutoCompleteIntegerEdit ->
			{
				val modelChanged = newValue as? AutoCompleteEditValueModel
				if (modelChanged != null)
				{
					try
					{
						// The first cell's value must be an Int, otherwise it is null. The stored
						// text is normalised: an empty string becomes null, and a comma becomes a
						// dot. For example, "12,0" becomes 12.0 and then 12.
						val valueChanged = modelChanged.cells[0].value as? Int
						val valueItem = (value as? String)?.takeIf { it.isNotEmpty() }?.replace(",", ".")?.toDouble()?.toInt()
						if (valueChanged != valueItem)
						{
							valid = autoCompleteIntegerEditControlParser.isValid(baseControlModel as AutoCompleteEditModel, modelChanged)
						}
						else if ((value as? String)?.isEmpty() == true)
						{
							valid = autoCompleteIntegerEditControlParser.isValid(baseControlModel as AutoCompleteEditModel, modelChanged)
						}
						else
						{
							checkedValue = null
						}
					}
					catch(e: NumberFormatException)
					{
						Timber.e(e)
						checkedValue = null
					}
				}
				else
				{
					checkedValue = null
				}
			}
			ControlTypeResult.AutoCompleteDoubleEdit ->
			{
				val modelChanged = newValue as? AutoCompleteEditValueModel
				if (modelChanged != null)
				{
					try
					{
						// Unlike the integer branch, there is no empty-string fallback, so a null
						// first cell against an empty stored value counts as no change.
						val valueChanged = modelChanged.cells[0].value as? Double
						val valueItem = (value as? String)?.takeIf { it.isNotEmpty() }?.replace(",", ".")?.toDouble()
						if (valueChanged != valueItem)
						{
							valid = autoCompleteDoubleEditControlParser.isValid(baseControlModel as AutoCompleteEditModel, modelChanged)
						}
						else
						{
							checkedValue = null
						}
					}
					catch(e: NumberFormatException)
					{
						Timber.e(e)
						checkedValue = null
					}
				}
				else
				{
					checkedValue = null
				}
			}
			ControlTypeResult.EuroTableEdit ->
			{
				// Validates the table as a whole with no input. Cell values are not produced by
				// this branch.
				valid = euroTableEditControlParser.isValid(baseControlModel as EuroTableEditModel, null)
				checkedValue = null

			}
			ControlTypeResult.EuroTableEditFK ->
			{
				valid = euroTableEditFkControlParser.isValid(baseControlModel as EuroTableEditModel, null)
				checkedValue = null
			}
			ControlTypeResult.MapsEdit ->
			{

				// Only the distance is compared. If other fields of MapsUpdateValueModel change
				// while the distance stays the same, that counts as no change. When the distance
				// differs, the whole update model is returned.
				val modelChanged = newValue as? MapsUpdateValueModel
				if (modelChanged != null)
				{
					val distance = modelChanged.distance
					val item = value as? MapsModel
					if (distance != item?.distance)
					{
						val distanceRef = distance
						valid = mapsEditControlParser.isValid(baseControlModel as MapsEditModel, distanceRef)
					}
					else
					{
						checkedValue = null
					}
				}
				else
				{
					checkedValue = null
				}
			}
			// Both toggle kinds share toggleParser and expect an Int state. A stored value that is
			// not an IntToggleValue, such as null, always counts as a change.
			ControlTypeResult.Toggle,ControlTypeResult.TristateToggle  ->
            {

                val modelChanged = newValue as? Int
				if (modelChanged != null)
				{
				    val intToggleValue = value as? IntToggleValue
					if (intToggleValue!= null && modelChanged == intToggleValue.value)
					{
						checkedValue = null
					}
					else
					{
						valid = toggleParser.isValid(baseControlModel as ToggleModel, modelChanged)
					}
				}
				else
				{
					checkedValue = null
				}

            }

			ControlTypeResult.OnOffToggle  ->
			{
				// Boolean counterpart of the toggle branch, compared against
				// BooleanToggleValue.value.
				val modelChanged = newValue as? Boolean
				if (modelChanged != null)
				{
				    val boolToggleValue = value as? BooleanToggleValue
					if (boolToggleValue != null && modelChanged == boolToggleValue.value)
					{
						checkedValue = null
					}
					else
					{
						valid = onOfToggleParser.isValid(baseControlModel as ToggleModel, modelChanged)
					}
				}
				else
				{
					checkedValue = null
				}
			}

			ControlTypeResult.VaStAssistent1TableView -> TODO()
			ControlTypeResult.VaStAssistent2TableView -> TODO()
			ControlTypeResult.SubWinButton -> TODO()
			ControlTypeResult.IconButton -> TODO()
			ControlTypeResult.LinkButton -> TODO()
			ControlTypeResult.DlgSubButton -> TODO()
			ControlTypeResult.ActionButton -> TODO()
			ControlTypeResult.TableView ->
			{
				// Validated as a whole with no input, and never yields a value.
				valid = tableViewControlParser.isValid(baseControlModel as TableViewModel,null)
				checkedValue = null
			}
			else ->
			{
				// Control types without a branch are not validated and produce nothing to save.
				checkedValue = null
			}
		}
		return Pair(valid, checkedValue)
	}
}
