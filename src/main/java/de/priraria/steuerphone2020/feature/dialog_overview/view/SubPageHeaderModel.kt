/*
 * Holds a sub-page header's title and text; being Parcelable lets it travel inside a Bundle.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubPageHeaderModel(
    val title: String,
    val text: String,
) : Parcelable
