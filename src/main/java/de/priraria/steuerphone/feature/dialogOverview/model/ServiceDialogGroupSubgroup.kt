/*
 * Fixed set of subgroups into which service dialog groups are split.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

enum class ServiceDialogGroupSubgroup {
    ARBEITNEHMER,
    RENTNER,
    IMMOBILIEN,
    KAPITALERTRAEGE,
    BETRIEBE,
    WEITERE_EINKUENFTE
}
