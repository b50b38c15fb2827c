package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import android.text.Spanned

/**
 * Model to describe a table column value
 */
data class TableViewColValue(val value: Spanned?)
