/*
 * Holds one search hit; the results list shows its title and only the first breadcrumb item.
 */
package de.priraria.steuerphone2020.feature.search.model

data class SearchEntry (
    val title: String,
    val target: String,
    val info: String,
    val breadcrumb: MutableList<String>
)
