package de.priraria.feature.maps

import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

/** Shows a distance in metres as kilometres with one decimal, the German way ("12,5 km"). */
class DistanceFormatter @Inject constructor() {

    fun format(meters: Int): String {
        val format = NumberFormat.getNumberInstance(Locale.GERMANY).apply {
            minimumFractionDigits = 1
            maximumFractionDigits = 1
        }
        return format.format(meters / 1000.0) + " km"
    }
}
