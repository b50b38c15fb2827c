/*
 * Models one dialog control sent by the server and derives its display pattern and enabled state
 * from it. getPattern resolves a format pattern from the appearance's pattern model in order: the
 * date column pattern for date edits, then a non-empty total display pattern, then the plain
 * pattern, adding the unit to the last two. For euro edits the result is tested with
 * DecimalFormat, and a pattern that fails is rebuilt from the model's format by
 * doPatternServerWorkaround. The result is cached in the pattern field, so later calls skip the
 * model lookups. The enabled property reads and writes appearance.disable when it is set, and
 * otherwise a local flag.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName
import de.priraria.core.network.api.modules.shared.entities.EditingState
import de.priraria.core.network.api.modules.shared.entities.PlausiResult
import de.priraria.core.network.api.modules.shared.entities.TextBlock
import java.text.DecimalFormat
import java.util.regex.Pattern
import logging.AppLogger

/**
 * Returns pattern concatenated with unit, if available.
 */
private fun concatenatePatternAndUnit(pattern: String?, patternModel: PatternModelResult?): String? {
    // A null pattern stays null even when a unit exists; for example "#,##0.00" with unit "km"
    // becomes "#,##0.00 km".
    var concatenatedPattern: String? = pattern
    patternModel?.unit?.let {
        if (concatenatedPattern != null) concatenatedPattern += " $it"
    }
    return concatenatedPattern
}

/**
 * Builds a number format pattern from the model's format, falling back to defaults
 * where the digit counts can't be identified. Appends a euro sign if the given pattern contains one.
 */
private fun doPatternServerWorkaround(pattern: String?, patternModel: PatternModelResult?): String? {
    // Without a pattern model or format there is nothing to rebuild from, so null is returned.
    val value = patternModel?.format ?: return null

    // Matches a '#' followed by a digit count in parentheses, so "#(7)" gives 7 digits before the
    // point.
    val digitsWithExponent = Pattern.compile("#(\\(\\d+\\))").matcher(value)

    val exponentMatch = digitsWithExponent.find()
    val decimalsBeforePoint: Int = if (exponentMatch) {
        // group(0) is the whole match, such as "#(7)"; stripping "#(" and ")" leaves "7".
        val exponentText = digitsWithExponent.group(0)?.replace("#(", "")?.replace(")", "")
        if (exponentText != null) Integer.parseInt(exponentText) else 5
    } else {
        // Without that notation the '#' characters are counted, so "###.##" gives 5; a format with
        // no '#' at all gets the default 5.
        if (value.contains("#")) {
            // counts the '#' characters of the format
            value.length - value.replace("#", "").length
        } else 5
    }

    // Takes the zeros after "0." as the decimal count: "0.000" matches with length 5, giving 3; no
    // match gives 2, and a bare "0." gives 0, which selects the default pattern below.
    val digitsPostPointFind = Pattern.compile("0\\.0*").matcher(value)
    val digitsPostPoint: Int =
        if (digitsPostPointFind.find() && digitsPostPointFind.group(0) != null) digitsPostPointFind.group(0)
            .length - 2 else 2


    val formatPattern = StringBuilder()
    if (decimalsBeforePoint > 1 && digitsPostPoint > 0) {
        // Writes decimalsBeforePoint minus one '#' characters and a final '0' before the point; 5
        // digits before and 2 after yield "####0.00", the same as the default branch.
        formatPattern.append(String.format("%0" + (decimalsBeforePoint - 1) + "d", 0).replace("0", "#"))
        formatPattern.append("0.")
        formatPattern.append(String.format("%0" + digitsPostPoint + "d", 0).replace("0", "0"))
    } else formatPattern.append("####0.00")

    pattern?.let {
        // A euro sign in the original pattern is kept by appending a non-breaking space and the
        // euro sign.
        if (it.contains("\u20AC")) {
            formatPattern.append("\u00A0\u20AC")
        }
    }

    return formatPattern.toString()
}

data class ControlResult(
    var name: String?,
    var index: Int? = null,
    var plausis: List<PlausiResult>? = null,
    var buddy: Boolean? = null,
    var appearance: Appearance? = null,
    var value: ValueResult? = null,
    var type: ControlTypeResult? = null,
    var acceptBooking: Boolean? = null,
    var acceptSteuerBoxItems: Boolean? = null,
    var label: String? = null,
    @SerializedName("alternateLabel") val alternateLabel: String? = null,
    var content: SimpleContent? = null,
    var additionalValue: AdditionalValue? = null,
    var pseudoDialogPath: String? = null,
    var caption: String? = null,
    var hideButton: Boolean? = null,
    var startPoint: MapsFieldPoint? = null,
    var destinationPoint: MapsFieldPoint? = null,
    var textBlock: TextBlock? = null,

    var dlgName: String? = null,
    var datenbase: String? = null,
    var dbname: String? = null,

    var teaser: String? = null,
    var expandableText: ExpandableTextResult? = null,

    var sortSequence: String? = null,
    var cols: List<Any?>? = null,
    var enterFirstChild: Boolean? = null,

    var startpoint: MapsFieldPoint? = null,
    var destinationpoint: MapsFieldPoint? = null,
    var mapsdialogtooltip: Any? = null,

    var bidirectionalCheck: BidirectionalCheck? = null,

    var defaultValue: PeriodGroupModelLabeledPeriod? = null,
    var alias: List<String>? = null,

    var periodEdits: List<PeriodEdit>? = null,

    var radioButtonValue: Int? = null,
    var radioButtons: List<RadioButton>? = null,
    var text: String? = null,

    var targetDialogPath: String? = null,

    var editingState: EditingState? = null,

    var capturedLabelText: String? = null,
    var showBeforeEditMessage: Boolean? = null,
    var rawTableList: List<List<String>>? = null,
    var updateTableNecessary: Boolean? = null,
    var bankingReference: Boolean? = null,
    var status: UpdateStatus? = null,

    var subDialogPathPrefix: String? = null,

    var onClick: String? = null,
    var mapsFactor: Double? = null,
    var deletedRows: List<Int>? = null,
    var rowChoices: List<RowChoice>? = null,
    var columnCondition: Boolean? = null,
    var emptyTableViewRow: DataTableCell? = null,

    var keyboardType: KeyBoardType? = null,

    var showLabelInControl: Boolean = false,

    var action: String? = null,

    @SerializedName("buttonListTitle") val disclosureTitle: String? = null,
    @SerializedName("buttonList") val disclosureNavigationTargets: List<DisclosureNavigationTarget>? = null,
    val rightLabel: String? = null
) {
    // Local enabled state, used only while the appearance carries no disable flag.
    private var isEnabled: Boolean? = true

    // Cached result of getPattern; once it is non-null the model lookups are skipped, though the
    // euro check still runs on each call.
    internal var pattern: String? = null

    // Resolves the pattern from the appearance's pattern model and keeps it for later calls
    fun getPattern(): String? {
        val patternModel: PatternModelResult? = appearance?.patternModel

        // Date edits take the date column pattern first and get no unit appended.
        if (pattern == null && patternModel != null && type == ControlTypeResult.DateEdit) {
            pattern = patternModel.patternForDateCol
        }

        if (pattern == null) {
            // An empty total display pattern counts as absent and falls through to the plain
            // pattern.
            if (!patternModel?.displayPatternForTotal.isNullOrEmpty()) {
                pattern = patternModel?.displayPatternForTotal
                pattern = concatenatePatternAndUnit(pattern, patternModel)
            }
        }

        if (pattern == null && patternModel != null) {
            pattern = patternModel.pattern
            pattern = concatenatePatternAndUnit(pattern, patternModel)
        }

        // DecimalFormat is built only to check the pattern; a null pattern also throws here. The
        // error is logged and the rebuilt pattern, possibly null, replaces the cached one.
        if (this.type === ControlTypeResult.EuroEdit) {
            try {
                DecimalFormat(pattern)
            } catch (e: Exception) {
                AppLogger.e(e)
                pattern = doPatternServerWorkaround(pattern, patternModel)
            }
        }

        return pattern
    }

    // The appearance's disable flag takes precedence over the local enabled state
    @get:JvmName("isEnabled")
    var enabled: Boolean
        get() = if (appearance?.disable != null) appearance?.disable != true else isEnabled != false
        set(value) {
            // Writes to whichever source the getter reads, so setting false on a control whose
            // appearance has a disable flag sets that flag to true.
            if (appearance?.disable != null) {
                appearance?.disable = !value
            } else {
                isEnabled = value
            }
        }

    // Prefers the alternate label for imports and falls back to the regular label; null when both
    // are absent.
    val importTargetLabel: String?
        get() {
            return alternateLabel ?: label
        }
}
