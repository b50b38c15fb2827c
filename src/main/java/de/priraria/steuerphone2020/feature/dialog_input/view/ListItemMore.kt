package de.priraria.steuerphone2020.feature.dialog_input.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Wrapper for a list item
 */
data class ListItemMore(@DrawableRes val iconId: Int,@StringRes val textId: Int)
