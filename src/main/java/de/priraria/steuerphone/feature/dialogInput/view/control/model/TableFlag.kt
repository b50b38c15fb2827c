/*
 * Two table flags; renaming either changes what valueOf accepts.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

enum class TableFlag {
    ETF_DATE_WITHYEAR,
    ETF_SHOW_RUNDEN_COLUMN
}
