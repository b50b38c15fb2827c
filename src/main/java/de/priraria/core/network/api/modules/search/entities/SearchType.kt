/*
 * Lists the categories a SearchResult can have; Gson matches these constant names exactly because
 * none has a SerializedName.
 */
package de.priraria.core.network.api.modules.search.entities

enum class SearchType {
    DIALOG,
    CONTENT,
    VIDEO,
    TEMPLATES,
    HELP_GST,
    HELP_EST,
    HELP_UST,
    HELP_ALL_ST,
    HELP_GES,
    HELP_URT,
    HELP_BFH,
    HELP_VERW,
    HELP_AO,
    HELP_CORONA
}
