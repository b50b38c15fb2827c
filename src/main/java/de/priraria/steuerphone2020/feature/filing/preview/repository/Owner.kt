/*
 * Enumerates two owners: STEUERPFLICHTIGER and EHEPARTNER.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

enum class Owner {
    STEUERPFLICHTIGER,
    EHEPARTNER
}
