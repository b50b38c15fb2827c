/*
 * Wraps optional styled Spanned text used as a column title.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import android.text.Spanned

data class EuroTableEditColTitle(
    val title: Spanned?
)
