/*
 * Four constants naming service dialog groups, one of them UNDEFINED.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

enum class ServiceDialogGroup {
    ANGABE,
    EINNAHME,
    AUSGABE,
    UNDEFINED
}
