/*
 * Wraps optional styled Spanned text that holds a column value.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import android.text.Spanned

data class EuroTableEditColValue(
    val value: Spanned?
)
