/*
 * Parcelable result passed through setupSuccessLiveData, holding title and text resources. The
 * icon flag defaults to true and the document-reload flag defaults to false.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.model

import android.os.Parcelable
import de.priraria.steuerphone2020.global.util.ViewModelStringResource
import kotlinx.parcelize.Parcelize

@Parcelize
data class SteuerAbrufResult(
    val title: ViewModelStringResource,
    val text: ViewModelStringResource,
    val showGreenIcon: Boolean = true,
    val shouldLoadDocumentsOnClose: Boolean = false
) : Parcelable
