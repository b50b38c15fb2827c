/*
 * Values for FilingPlausiFragmentArgs.comingFrom; @Keep preserves them through code shrinking.
 */
package de.priraria.steuerphone.feature.filing.plausi

import androidx.annotation.Keep

@Keep
enum class FilingPlausiFragmentComingFrom {
    DIALOG_INPUT,
    DIALOG_INPUT_WITH_BACK_BUTTON,
    CHECK_DISPOSITION_TYPE,
    NONE
}
