/*
 * Lists the two euro-table entry modes: direct input or table input.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

enum class EuroTableMode {
    DIRECT_INPUT,
    TABLE_INPUT;
}
