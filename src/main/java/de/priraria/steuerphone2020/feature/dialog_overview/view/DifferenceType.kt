/*
 * Three-way marker for a difference: positive, negative or none.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

enum class DifferenceType {
    POSITIVE,
    NEGATIVE,
    NONE
}
