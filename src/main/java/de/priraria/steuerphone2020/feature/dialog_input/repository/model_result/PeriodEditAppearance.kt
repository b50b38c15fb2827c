/*
 * Carries display settings for a period field, such as tooltip, date pattern, allowed range and
 * period-group options.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * The four period-group properties are var, so they can be reassigned after construction; all
 * other properties are val.
 */
data class PeriodEditAppearance(
    val tooltip: Tooltip? = null,
    val necessarySymbol: Boolean? = null,
    val disable: Boolean? = null,
    val patternModel: DatePatternModel? = null,
    val controlName: String? = null,
    val range: DateRange? = null,
    val withoutCalendar: Boolean? = null,
    val avoidClearNotification: Boolean? = null,
    var periodGroupRef: String? = null,
    val dataType: DataType? = null,
    var periodGroupHideEmptyChildren: Boolean? = null,
    var periodGroupWatchOverPeriod: Boolean? = null,
    var periodGroupRange: List<DateRange>? = null
)
