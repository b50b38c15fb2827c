/*
 * Mobile network generations from 2G to 5G, plus UNKNOWN.
 */
package de.belviria.ident.internal_core.util

import androidx.annotation.Keep

@Keep
enum class NetworkTypeMobile {

    UNKNOWN,
    TWO_G,
    THREE_G,
    FOUR_G,
    FIVE_G;
}
