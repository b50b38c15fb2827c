/*
 * Parcelable title and text pair describing a sub-page header.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubPageHeaderModel(
    val title: String,
    val text: String,
) : Parcelable
