/*
 * Entry sources for the sub screen; FILING_PLAUSI is the fragment's fallback when it has no
 * arguments.
 */
package de.priraria.steuerphone2020.feature.filing.plausi.sub

enum class FilingPlausiSubFragmentComingFrom {
    FILING_PLAUSI, FILING_PLAUSI_WITH_BACK_BUTTON,
}
