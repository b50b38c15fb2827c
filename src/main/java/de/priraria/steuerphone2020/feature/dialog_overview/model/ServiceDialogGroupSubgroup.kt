/*
 * Six subgroup constants; unlike ServiceDialogGroup, there is no UNDEFINED entry.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

enum class ServiceDialogGroupSubgroup {
    ARBEITNEHMER,
    RENTNER,
    IMMOBILIEN,
    KAPITALERTRAEGE,
    BETRIEBE,
    WEITERE_EINKUENFTE
}
