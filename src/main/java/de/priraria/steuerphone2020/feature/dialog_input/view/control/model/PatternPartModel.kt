package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import androidx.annotation.Keep

/**
 * Part of a pattern model
 *
 */
@Keep
data class PatternPartModel(
        val regEx: String?,
        val maxQuantifier: String?,
        val constant: String?
)
