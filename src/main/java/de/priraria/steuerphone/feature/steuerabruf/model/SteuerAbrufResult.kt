/*
 * Carries a parcelable result title and text, plus flags that default to showing the green icon
 * and not reloading documents on close.
 */
package de.priraria.steuerphone.feature.steuerabruf.model

import android.os.Parcelable
import de.priraria.steuerphone.global.util.model.ViewModelStringResource
import kotlinx.parcelize.Parcelize

@Parcelize
data class SteuerAbrufResult(
    val title: ViewModelStringResource,
    val text: ViewModelStringResource,
    val showGreenIcon: Boolean = true,
    val shouldLoadDocumentsOnClose: Boolean = false
) : Parcelable
