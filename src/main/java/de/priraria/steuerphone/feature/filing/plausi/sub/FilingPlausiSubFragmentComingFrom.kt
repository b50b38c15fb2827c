/*
 * Names the origin values passed as comingFrom; FILING_PLAUSI is the fragment's fallback.
 */
package de.priraria.steuerphone.feature.filing.plausi.sub

import androidx.annotation.Keep

@Keep
enum class FilingPlausiSubFragmentComingFrom {
    FILING_PLAUSI,
    FILING_PLAUSI_WITH_BACK_BUTTON
}
