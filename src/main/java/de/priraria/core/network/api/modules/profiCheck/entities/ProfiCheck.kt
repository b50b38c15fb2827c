/*
 * Holds one ProfiCheck entry; with no SerializedName, Gson matches JSON keys to property names,
 * and every field may be null.
 */
package de.priraria.core.network.api.modules.profiCheck.entities

data class ProfiCheck(
    val calendarLink: String?,
    val bookable: Boolean?,
    val startDate: Long?,
    val endDate: Long?,
    val herkunft: ProfiCheckHerkunft?
)
