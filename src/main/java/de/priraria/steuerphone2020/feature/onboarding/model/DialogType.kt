/*
 * Lists the five page kinds an OnBoardingPageItem can be tagged with.
 */
package de.priraria.steuerphone2020.feature.onboarding.model

enum class DialogType {
    DUMMY_LAST_PAGE, DUMMY_REFUND_PAGE, LIST_PAGE, CARDS_PAGE, GENERIC_PAGE
}
