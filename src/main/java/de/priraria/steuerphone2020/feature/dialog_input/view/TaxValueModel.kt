/*
 * Parcelable value holding an optional old number, a new number and a show flag.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaxValueModel(
    val oldValue: Double?,
    val newValue: Double,
    val show: Boolean
) : Parcelable
