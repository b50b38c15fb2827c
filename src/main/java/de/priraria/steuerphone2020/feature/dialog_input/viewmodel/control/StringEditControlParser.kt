/*
 * Turns server control results for free-text fields into StringEditModel instances and checks
 * typed text against the field's pattern. map builds a fresh model. update rebuilds one on top of
 * a previous model, keeping its control context and falling back to its name, label, due state and
 * appearance when the result leaves them out. isValid works out a length limit from the pattern
 * parts, then tests the text against regexes built up part by part, so partly typed input still
 * passes. Error texts come from the injected string resource.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PatternPartModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.global.util.IStringResource
import java.util.StringTokenizer

/**
 * The class is open and getServerValue is protected, so subclasses can reuse the value lookup;
 * stringResource is used only for validation messages.
 */
open class StringEditControlParser(
        private val stringResource: IStringResource
) : BaseControlParser<StringEditModel>() {
    override val type: ControlTypeResult = ControlTypeResult.StringEdit

    override fun map(
            controlResult: ControlResult,
            controlContext: ControlContext,
            label: LabelFieldModel?,
            dialogPath: String,
            indexModel: IndexModel
    ): StringEditModel {
        return StringEditModel(
                type = type,
                value = getServerValue(controlContext, controlResult),
                name = controlResult.name ?: "",
                controlState = ControlState.DEFAULT,
                label = label,
                controlContext = controlContext,
                dialogPath = dialogPath,
                updateState = controlResult.status,
                dueState = controlResult.value?.state,
                isEnabled = controlResult.isEnabled,
                appearance = mapAppearance(controlResult),
                indexModel = indexModel,
                plausis = controlResult.mapPlausis(),
                stateModel = controlResult.getState(),
                hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
                keyboardType = controlResult.keyboardType
        )
    }

    /**
     * controlState is always reset to DEFAULT. When mapAppearance yields null, the old model must
     * be a StringEditModel, because its appearance is read through a cast.
     */
    override fun update(
            controlResult: ControlResult,
            oldControlModel: BaseControlModel,
            label: LabelFieldModel?,
            dialogPath: String,
            indexModel: IndexModel
    ): StringEditModel {
        return StringEditModel(
                type = type,
                value = getServerValue(oldControlModel.controlContext, controlResult),
                name = controlResult.name ?: oldControlModel.name,
                controlState = ControlState.DEFAULT,
                label = label ?: oldControlModel.label,
                controlContext = oldControlModel.controlContext,
                dialogPath = dialogPath,
                updateState = controlResult.status,
                dueState = controlResult.value?.state ?: oldControlModel.dueState,
                isEnabled = controlResult.isEnabled,
                appearance = mapAppearance(controlResult) ?: (oldControlModel as StringEditModel).appearance,
                indexModel = indexModel,
                plausis = controlResult.mapPlausis(),
                stateModel = controlResult.getState(),
                hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
                keyboardType = controlResult.keyboardType
        )
    }

    /**
     * Returns Valid(true) for non-String values, disabled controls, BIC or IBAN names, and
     * controls whose appearance has no pattern model.
     */
    override fun isValid(controlModel: StringEditModel, value: Any?): Valid {
        (value as? String)?.let { inputText ->
            val isBic = controlModel.name.endsWith("_BIC")
            val isIban = controlModel.name.endsWith("_IBAN_Eingabe") || controlModel.name.endsWith("_IBANGatte_Eingabe")
            // Names ending in _BIC, _IBAN_Eingabe or _IBANGatte_Eingabe skip both the length check
            // and the character check.
            val validateLength = !isBic && !isIban
            if (controlModel.isEnabled && validateLength) {
                controlModel.appearance?.patternModel?.let { patternModel ->
                    var maxLength = getMaxLengthByPatternParts(patternModel.patternParts, patternModel.maxLength)
                    if (!patternModel.pattern.isNullOrEmpty()) {
                        // Widen the limit by the number of pattern tokens beyond the first.
                        val numberOfPlusOccurrences = StringTokenizer(patternModel.pattern, "\\s?").countTokens()
                        maxLength += (numberOfPlusOccurrences - 1)
                    }
                    // A limit of zero means no length check at all.
                    if (maxLength > 0 && inputText.length > maxLength) {
                        return Valid(
                                false,
                                stringResource.getString(R.string.edit_control_input_is_too_long, maxLength.toString())
                        )
                    }

                    if (!stringIsValid(inputText, patternModel.patternParts, patternModel.isSpecialCaseFormatS)) {
                        return if (patternModel.isSpecialCaseFormatS) {
                            // Falls back to "Nummer" when there is no label. The shown format
                            // drops apostrophes and 'S' and turns 9 into 0, so "'S'999" is
                            // displayed as "000".
                            val label = controlModel.label?.value ?: "Nummer"
                            Valid(
                                    false,
                                    stringResource.getString(R.string.string_edit_control_input_illegal, label, patternModel.format?.replace("'", "")?.replace("9", "0")?.replace("S", "").orEmpty())
                            )
                        } else {
                            Valid(false, stringResource.getString(R.string.string_edit_control_input_has_illegal_chars))
                        }
                    }
                }
            }
        }
        return Valid(true)
    }

    /**
     * Adds every maxQuantifier and every constant length. For example, parts with quantifier 3 and
     * constant "DE" give 5. The pattern's own maxLength is used only when this sum is zero.
     */
    private fun getMaxLengthByPatternParts(patternParts: List<PatternPartModel>?, maxLength: Int?): Int {
        var totalMaxLength = 0
        patternParts?.forEach { patternPartModel ->
            patternPartModel.maxQuantifier?.let {
                // maxQuantifier is a String, so it must hold a plain integer for toInt to work.
                totalMaxLength += it.toInt()
            }
            patternPartModel.constant?.let {
                // This is a literal replacement, so the two-character sequence \s counts as one
                // space: "DE\s" counts as 3.
                totalMaxLength += it.replace("\\s", " ").length
            }
        }
        if (totalMaxLength == 0 && maxLength != null) {
            totalMaxLength = maxLength
        }
        return totalMaxLength
    }

    private fun stringIsValid(inputText: String, patternParts: List<PatternPartModel>?, isSpecialCaseFormatS: Boolean): Boolean {
        // The input is valid if it matches the regex built from any leading run of pattern parts.
        val regExes = mutableListOf<String?>()
        var lastMaxQuantifier: String? = null
        patternParts?.forEach { patternPartModel ->
            if (lastMaxQuantifier != null) {
                regExes.removeAt(regExes.size - 1)
                regExes.add("{$lastMaxQuantifier}")
            }

            patternPartModel.regEx?.let {
                if (isSpecialCaseFormatS && patternPartModel.constant == null) {
                    regExes.add("($it|_)") // also accept an underscore placeholder for this part
                } else {
                    regExes.add(patternPartModel.regEx)
                }

                // Parts without regEx leave lastMaxQuantifier unchanged; swapping "{n}" for "{n}"
                // again on the next pass changes nothing.
                lastMaxQuantifier = patternPartModel.maxQuantifier
                if (lastMaxQuantifier != null) {
                    regExes.add("{0,${patternPartModel.maxQuantifier}}")
                }
            }

            // For example, with parts "[0-9]" max 3, then regEx "-", the first pass tests
            // "[0-9]{0,3}", which accepts "", "1" or "12". The second pass tests "[0-9]{3}-",
            // which accepts "123-".
            val regExString = regExes.joinToString(separator = "")
            val regEx = regExString.toRegex()
            if (regEx.matches(inputText)) {
                return true
            }
        }
        // A null or empty part list makes every input invalid.
        return false
    }

    /**
     * Data that is not a String, and any context other than the three listed, give null.
     */
    protected fun getServerValue(controlContext: ControlContext, controlResult: ControlResult): String? {
        return when (controlContext) {
            ControlContext.REGULAR, ControlContext.EURO_TABLE_EDIT -> controlResult.value?.data as? String
            ControlContext.TABLE_VIEW -> controlResult.value?.data as? String
            else -> null
        }
    }
}
