package de.priraria.feature.maps.model

import com.google.gson.annotations.SerializedName

/**
 * A leg of a route as the maps page reports it: its length, its duration and the addresses it
 * starts and ends at. All fields may be missing.
 */
data class Leg(
    val distance: Distance? = null,
    val duration: Duration? = null,
    @SerializedName("start_address") val startAddress: String? = null,
    @SerializedName("end_address") val endAddress: String? = null,
)
