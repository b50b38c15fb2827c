/*
 * Carries two optional strings across Android parcels; @Parcelize generates the Parcelable
 * implementation.
 */
package de.priraria.core.network.api.modules.navigation.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ThemeTooltip(
    val tooltip: String? = null,
    val youtubeId: String? = null,
) : Parcelable
