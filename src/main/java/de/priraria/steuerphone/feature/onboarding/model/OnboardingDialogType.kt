/*
 * Kinds of onboarding page that a page item can declare.
 */
package de.priraria.steuerphone.feature.onboarding.model

enum class OnboardingDialogType {
    DUMMY_LAST_PAGE,

    DUMMY_REFUND_PAGE,

    LIST_PAGE,

    CARDS_PAGE,

    GENERIC_PAGE
}
