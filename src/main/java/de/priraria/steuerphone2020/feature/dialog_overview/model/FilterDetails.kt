/*
 * Filter data for a dialog; all four fields are nullable.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class FilterDetails(
    val dialogPath: String?,
    val filterId: Int?,
    val dialogTitle: String?,
    val filterTitle: String?
)
