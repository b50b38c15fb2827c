package de.priraria.api.endpoints.dms.types

/**
 * Hidden and visible both refer to what the taxpayer can see.
 */
enum class SearchType {
    ALL,                // no filter
    WITHOUT_HIDDEN,     // filters out documents that are not visible for taxpayer
    ONLY_HIDDEN         // filters out documents that are visible for taxpayer
}
