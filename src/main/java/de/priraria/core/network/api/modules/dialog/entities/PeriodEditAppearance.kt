/*
 * Holds the display and behaviour settings of a period edit control, with every property optional.
 */
package de.priraria.core.network.api.modules.dialog.entities

/**
 * Every property defaults to null, so unset settings stay null; only the four periodGroup
 * properties are var and can be changed after construction.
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
