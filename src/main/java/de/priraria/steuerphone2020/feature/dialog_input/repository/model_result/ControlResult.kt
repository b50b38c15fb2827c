/*
 * Describes one dialog control as a bag of nullable properties, most of which are filled from an
 * external result model, and derives a few values from them. The column helpers read the first row
 * and the column index of the linked data table, falling back to fixed defaults. The enabled state
 * is shared between the appearance's disable flag and a private fallback flag, and the setter
 * writes to the same source the getter reads. getPattern resolves a display pattern once and keeps
 * it in patternCache, repairing unparseable EuroEdit patterns from the model's format string,
 * while clone makes a deep copy by a JSON round trip.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.global.util.GsonSingleton
import java.text.DecimalFormat
import java.util.regex.Pattern
import timber.log.Timber

/**
 * As a data class, equals, hashCode, toString and copy use only these constructor properties, so
 * patternCache and enabledFlag are ignored by them, and copy shares nested objects rather than
 * duplicating them.
 */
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
        var labelInfoPresent: Boolean? = null,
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
        var hideListBoxModify: String? = null,
        var sortSequence: String? = null,
        var cols: List<Any>? = null,
        var enterFirstChild: Boolean? = null,
        var startpoint: MapsFieldPoint? = null,
        var destinationpoint: MapsFieldPoint? = null,
        var mapsdialogtooltip: Any? = null,
        var bidirectionalcheck: BidirectionalCheck? = null,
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
        var deletedRows: MutableList<Int>? = null,
        var rowChoices: MutableList<RowChoice>? = null,
        var columnCondition: Boolean? = null,
        var emptyTableViewRow: DataTableCell? = null,
        var keyboardType:  KeyBoardType? = null,
        var showLabelInControl:Boolean = false
) {
        // Set by the first getPattern call that yields a non-null pattern and never cleared, so
        // later changes to appearance or type do not change the returned pattern.
        private var patternCache: String? = null

        // Starts as true and is consulted only while appearance or its disable flag is null.
        private var enabledFlag: Boolean? = true

        // Any NullPointerException, whether from a missing content or dataTableLink or from inside
        // getFromColIndex, yields column 0.
        fun getFromSelectCol(): Int {
                return try {
                        content!!.dataTableLink!!.getFromColIndex()
                } catch (e: NullPointerException) {
                        0
                }
        }

        // The first row's cell count is the result, e.g. 3 cells gives 3. A missing content, link,
        // rows or cells, an empty first row, or an empty row list (caught
        // IndexOutOfBoundsException) all give 1, so callers always get at least one column.
        fun getColumnCount(): Int {
                return try {
                        content?.dataTableLink?.rows?.get(0)?.cells?.size?.let { size ->
                                if (size < 1) {
                                        1
                                } else size
                        } ?: 1
                } catch (e: IndexOutOfBoundsException) {
                        1
                }
        }

        /**
         * Effective enabled state of this control. Taken from the appearance's disable flag if present,
         * otherwise from the local flag.
         */
        var isEnabled: Boolean
                get() {
                        // A non-null appearance.disable wins and is inverted, e.g. disable = true
                        // gives false. Otherwise the local flag is used.
                        return if (appearance != null
                                && appearance!!.disable != null
                        ) {
                                if (appearance!!.disable == true) {
                                        return false
                                }
                                if (appearance!!.disable == false) {
                                        return true
                                }
                                true
                        } else {
                                // A null local flag counts as enabled.
                                if (enabledFlag != null) {
                                        if (enabledFlag == true) {
                                                return true
                                        }
                                        if (enabledFlag == false) {
                                                return false
                                        }
                                        false
                                } else {
                                        true
                                }
                        }
                }
                set(flag) {
                        // Writing goes to the same source the getter reads, so a non-null
                        // appearance.disable absorbs the value and the local flag stays untouched.
                        if (appearance != null && appearance!!.disable != null) {
                                appearance!!.disable = !flag
                        } else {
                                enabledFlag = flag
                        }
                }

        /**
         * Looks up the pattern from the appearance's pattern model and caches it.
         *
         * @return the pattern or null if no pattern available
         */
        fun getPattern(): String? {
                val patternModel = appearance?.patternModel
                // Order of preference is the date column pattern (DateEdit only, no unit
                // appended), then a non-empty total display pattern, then the plain pattern. Each
                // later step runs only if the earlier one left the cache null.
                if (patternCache == null && patternModel != null
                        && type === ControlTypeResult.DateEdit
                        ) {
                        patternCache = patternModel.patternForDateCol
                }
                if (patternCache == null && patternModel?.displayPatternForTotal?.isNotEmpty() == true && patternModel?.displayPatternForTotal != null) {
                        patternCache = patternModel.displayPatternForTotal
                        // Appends the unit, e.g. "#,##0.00" with unit "€" becomes "#,##0.00 €".
                        patternCache = concatenatePatternAndUnit(patternCache, patternModel)
                }
                if (patternCache == null && patternModel != null) {
                        patternCache = patternModel.pattern
                        patternCache = concatenatePatternAndUnit(patternCache, patternModel)
                }
                // This check runs on every call, even when the pattern came from the cache.
                // DecimalFormat throws on a null or malformed pattern, and in that case the cache
                // is replaced by the repaired pattern, which is null when the model has no format,
                // so the next call searches again.
                if (type === ControlTypeResult.EuroEdit) {
                        try {
                        //Try to instantiate the number format using the pattern
                                DecimalFormat(patternCache)

                        } catch (e: Exception) {
                                Timber.e(e)
                                //Try to repair using the format attribute
                                patternCache = doPatternServerWorkaround(patternCache, patternModel)
                        }
                }
                return patternCache
        }

        private fun concatenatePatternAndUnit(
                patternCache: String?,
                patternModel: PatternModelResult?
        ): String? {
                // The unit is added only when both the pattern and the unit are present. Otherwise
                // the pattern is returned unchanged, including null.
                return if (patternCache != null && patternModel?.unit != null) {
                        patternCache + " " + patternModel.unit
                } else patternCache
        }

        // Builds a decimal pattern from the model's format string; without a format it returns
        // null.
        private fun doPatternServerWorkaround(
                pattern: String?,
                patternModel: PatternModelResult?
        ): String? {
                var repairedPatternCache: String? = null
                if (patternModel?.format != null) {
                        // Count of integer places, which defaults to 5 when the format has neither
                        // a "#(n)" marker nor any '#'.
                        var rightPlacesNeededForAmountFormatStart = 5
                        val patternFormatStart = Pattern.compile("#(\\(\\d+\\))")
                        val mPatternFormatStart = patternFormatStart.matcher(patternModel.format!!)

                        // Only the first "#(n)" match counts, e.g. "#(7)" gives 7. A digit run too
                        // long for Int makes toInt throw out of getPattern.
                        if (mPatternFormatStart.find()) {
                                val rightPlaceForFormatMatches = mPatternFormatStart.group(0)?.replace(
                                                "#(",
                                                ""
                                        )?.replace(")", "")
                                if (rightPlaceForFormatMatches != null) {
                                        rightPlacesNeededForAmountFormatStart = rightPlaceForFormatMatches.toInt()
                                }
                        } else if (patternModel?.format!!.contains("#")) {
                        //Try to get the right places by counting "#" in format string
                                rightPlacesNeededForAmountFormatStart = patternModel.format!!.length - patternModel.format!!
                                                .replace("#", "").length
                        }

                        var rightPlacesNeededForFormatStart = 2
                        // The first "0." followed by zeros sets the decimal places, e.g. "0.00"
                        // has length 4 and gives 2. "0." alone gives 0.
                        val patternFormatRightPlace = Pattern.compile("0\\.0*")
                        val mPatternFormatRightPlace = patternFormatRightPlace.matcher(patternModel.format!!)

                        val rightPlaceMatches = if (mPatternFormatRightPlace.find()) mPatternFormatRightPlace.group(0) else null

                        if (rightPlaceMatches != null) {
                                rightPlacesNeededForFormatStart = rightPlaceMatches.length - 2
                        }

                        val format = StringBuilder()
                        // With 7 integer and 2 decimal places this builds "######0.00": six '#'
                        // characters, then "0." and two zeros. If there is only one integer place
                        // or no decimals, the fixed "####0.00" is used instead.
                        if (rightPlacesNeededForAmountFormatStart > 1 && rightPlacesNeededForFormatStart > 0) {
                                format.append(String.format("%0" + (rightPlacesNeededForAmountFormatStart - 1) + "d", 0).replace("0", "#"))
                                format.append("0.")
                                format.append(String.format("%0" + rightPlacesNeededForFormatStart + "d", 0).replace("0", "0"))
                        } else {
                                format.append("####0.00")
                        }

                        // The euro suffix is kept only if the rejected pattern contained it, so
                        // other units are dropped.
                        if (pattern?.contains("€") == true) {
                                format.append(" €")
                        }

                        repairedPatternCache = format.toString()
                }
                return repairedPatternCache
        }

        // Serialising and parsing through the shared Gson gives new nested objects, unlike copy().
        // Properties typed Any, such as cols and mapsdialogtooltip, come back as Gson's generic
        // maps, lists and doubles. It fails with a NullPointerException if GsonSingleton.gson is
        // null.
        fun clone(): ControlResult {
                val gson = GsonSingleton.gson
                return gson!!.fromJson(
                        gson.toJson(
                                this
                        ),
                        ControlResult::class.java
                )
        }
}
