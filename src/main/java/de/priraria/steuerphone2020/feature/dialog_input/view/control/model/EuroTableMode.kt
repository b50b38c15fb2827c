/*
 * Names the two entry modes of a euro-table input: direct or table.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

enum class EuroTableMode {
    DIRECT_INPUT,
    TABLE_INPUT,
}
