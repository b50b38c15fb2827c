/*
 * Holds four optional strings for one overview row, each defaulting to null when the value is
 * absent.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class RowOverviewDescription(
    val title: String? = null,
    val value: String? = null,
    val description1: String? = null,
    val description2: String? = null,
)
