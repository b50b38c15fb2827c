/*
 * Small conversions for view code: dp to pixels through the context's display metrics, a second
 * count to German duration text, and a Boolean to a View visibility constant.
 */
package de.priraria.steuerphone2020.global.extensions

import android.content.Context
import android.util.TypedValue
import android.view.View

fun Float.dpToPx(context: Context?): Float {
    val displayMetrics = context?.resources?.displayMetrics
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        displayMetrics
    )
}

/**
 * Truncates toward zero; for example, 3dp at density 2.625 gives 7.875 and returns 7.
 */
fun Int.dpToPx(context: Context?): Int {
    return this.toFloat().dpToPx(context).toInt()
}


/**
 * Uses whole units only: 150 returns "2 Minuten" and 7199 returns "1 Stunde", while 0 falls into
 * the seconds branch as "0 Sekunden".
 */
fun Int.secondsToTimeString(): String {
    if (this == 1) return "1 Sekunde"
    else if (this < 60) return "$this Sekunden"
    else if (this < 120) return "1 Minute"
    else if (this < 3600) return "${this / 60} Minuten"
    else if (this < 7200) return "1 Stunde"
    else return "${this / 3600} Stunden"
}

fun Boolean.getViewVisibility(): Int {
    return if (this) View.VISIBLE else View.GONE
}
