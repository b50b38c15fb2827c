/*
 * Describes a filter by id and title, along with its dialog's path and title.
 */
package de.priraria.core.network.api.modules.navigation.entities

data class FilterDetails(val dialogPath: String?, val filterId: Int?, val dialogTitle: String?, val filterTitle: String?)
