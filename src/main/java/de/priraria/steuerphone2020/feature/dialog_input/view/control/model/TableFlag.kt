/*
 * Names two table options as constants of one enum type.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

enum class TableFlag {
    ETF_DATE_WITHYEAR,
    ETF_SHOW_RUNDEN_COLUMN
}
