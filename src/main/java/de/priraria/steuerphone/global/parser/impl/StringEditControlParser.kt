/*
 * Maps text input control results to StringEditModel and checks typed text against the pattern
 * described in the control's appearance. map and update build the model the same way, with update
 * keeping the old context and falling back to the old name, label and due state. isValid first
 * lets through non-string values, disabled controls and the bank fields named by the companion
 * suffixes. It then applies a length limit derived from the pattern parts and finally a regex
 * assembled from the same parts. Error texts come from the injected string resource.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.PatternPartResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StringEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid

import im.StringRes

import java.util.StringTokenizer

import qf.endsWithAny

import resources.StringResource


open class StringEditControlParser(
    private val stringResource: StringResource,
) : BaseControlParser<StringEditModel>() {

    override val type: ControlTypeResult
        get() = ControlTypeResult.StringEdit

    /**
     * Only the regular, table view and euro table edit contexts yield a server value, and then
     * only when the data is a String; any other context or data type gives null.
     */
    protected fun getServerValue(
        controlContext: ControlContext,
        controlResult: ControlResult
    ): String? = when (controlContext) {
        ControlContext.REGULAR,
        ControlContext.TABLE_VIEW,
        ControlContext.EURO_TABLE_EDIT,
        -> when (val data = controlResult.value?.data) {
            is String -> data
            else -> null
        }

        else -> null
    }


    /**
     * Sums each part's maxQuantifier, parsed with toInt so a non-numeric quantifier throws, and
     * the length of each constant. Parts with quantifier 4 and constant "-" give 5. The given
     * maxLength is used only when that sum is 0, and with no parts and no maxLength the result is
     * 0, which isValid treats as no limit.
     */
    private fun getMaxLengthByPatternParts(patternParts: List<PatternPartResult>?, maxLength: Int?): Int {
        var maxPatternCount = 0
        patternParts?.forEach {
            val maxQuantifier = it.maxQuantifier
            if (maxQuantifier != null) {
                maxPatternCount += maxQuantifier.toInt()
            }

            var constant = it.constant
            if (constant != null) {
                // an escaped whitespace counts as a single character
                constant = constant.replace("\\s", " ")
                maxPatternCount += constant.length
            }
        }

        return if (maxPatternCount == 0 && maxLength != null) maxLength else maxPatternCount
    }

    /**
     * Appends each part's regEx, wrapped as an alternative with an underscore for special case S
     * parts without a constant, followed by {0,n} when the part has maxQuantifier n. When the next
     * part arrives, that trailing {0,n} is replaced by the exact {n}, so only the last quantified
     * part stays variable: parts [0-9] with 4 then [A-Z] with 2 are tested first as [0-9]{0,4},
     * then as [0-9]{4}[A-Z]{0,2}.
     */
    private fun stringIsValid(
        inputText: String,
        patternParts: List<PatternPartResult>?,
        isSpecialCaseFormatS: Boolean
    ): Boolean {
        val regExList = mutableListOf<String>()
        var previousMaxQuantifier: String? = null
        patternParts?.forEach {
            if (previousMaxQuantifier != null) {
                regExList.removeLast()
                regExList.add("{$previousMaxQuantifier}")
            }

            val regEx = it.regEx
            if (regEx != null) {
                if (isSpecialCaseFormatS && it.constant == null) {
                    regExList.add("($regEx|_)")
                } else {
                    regExList.add(regEx)
                }

                previousMaxQuantifier = it.maxQuantifier
                if (previousMaxQuantifier != null) {
                    regExList.add("{0," + it.maxQuantifier + "}")
                }
            }

            // The accumulated regex is tested after every part and must match the whole input, so
            // the first leading run of the pattern's parts that matches returns true. With no
            // parts at all the result is false.
            if (Regex(regExList.joinToString("")).matches(inputText)) {
                return true
            }
        }

        return false
    }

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
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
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
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    override fun isValid(controlModel: StringEditModel, value: Any?): Valid {
        // Anything other than a String, including null, passes without checks.
        val inputText = (value as? String) ?: return Valid(true)

        // IBAN/BIC(Nummer) ignorieren
        val isBic = controlModel.name.endsWithAny(bicSuffix)
        val isIban = controlModel.name.endsWithAny(ibanSuffix, ibanPartnerSuffix)
        // Disabled controls and fields whose names end in the BIC suffix or either IBAN suffix are
        // not checked against their pattern.
        if (!controlModel.isEnabled || isBic || isIban) {
            return Valid(true)
        }

        val patternModel = controlModel.appearance?.patternModel
        // Without a pattern model every string passes.
        if (patternModel != null) {
            val maxLength =
                getMaxLengthByPatternParts(patternModel.patternParts, patternModel.maxLength).let { maxLength ->
                    val pattern = patternModel.pattern
                    if (!pattern.isNullOrEmpty()) {
                        // StringTokenizer treats its delimiter string as a set of single
                        // characters, so the pattern is split at every backslash, letter s and
                        // question mark; ab\s?cd gives 2 tokens and adds 1 to the limit, and a
                        // pattern with none of these characters adds nothing.
                        val whiteSpaceCount = StringTokenizer(pattern, "\\s?").countTokens()
                        maxLength + (whiteSpaceCount - 1)
                    } else
                        maxLength
                }

            // A limit of 0 or less means the length check is skipped.
            if (maxLength > 0) {
                if (inputText.length > maxLength) {
                    val message = stringResource.getString(StringRes.errorMaxLength, maxLength.toString())
                    return Valid(false, message)
                }
            }

            // The format check runs once the length check has passed, including when no limit
            // applies.
            if (!stringIsValid(
                    inputText,
                    patternModel.patternParts,
                    patternModel.isSpecialCaseFormatS()
                )
            ) {
                val message =
                    if (patternModel.isSpecialCaseFormatS()) {
                        // The label text names the field in the message, with Nummer used when the
                        // model has no label.
                        val controlLabel = controlModel.label?.value ?: "Nummer"

                        // The example drops quotes and S letters and turns each 9 into 0, so a
                        // format S999 is shown as 000; a null format stays null.
                        val numberFormat = patternModel.format
                            ?.replace("'", "")
                            ?.replace("9", "0")
                            ?.replace("S", "")

                        val message =
                            stringResource.getString(StringRes.errorFormatWithExample, controlLabel, numberFormat)
                        message
                    } else {
                        stringResource.getString(StringRes.errorInvalidFormat)
                    }

                return Valid(false, message)
            }
        }

        return Valid(true)
    }

    /**
     * Name suffixes that exempt a field from pattern validation in isValid.
     */
    companion object {
        private const val ibanSuffix = "_IBAN_Eingabe"
        private const val ibanPartnerSuffix = "_IBANGatte_Eingabe"

        private const val bicSuffix = "_BIC"
    }
}
