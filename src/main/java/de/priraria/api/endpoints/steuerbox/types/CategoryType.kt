/*
 * Lists the two category kinds, FINANZBLICK and OVERVIEW, as a closed set.
 */
package de.priraria.api.endpoints.steuerbox.types

enum class CategoryType {
    FINANZBLICK,
    OVERVIEW,
}
