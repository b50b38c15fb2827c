/*
 * Possible values for the comingFrom argument carried by FilingPlausiFragmentArgs.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

enum class FilingPlausiFragmentComingFrom {
    DIALOG_INPUT,
    DIALOG_INPUT_WITH_BACK_BUTTON,
    CHECK_DISPOSITION_TYPE,
    NONE;
}
