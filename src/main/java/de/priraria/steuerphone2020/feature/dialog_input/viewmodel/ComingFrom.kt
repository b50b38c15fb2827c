/*
 * Defines a fixed set of named constants, NONE among them; the constants carry no data or
 * behaviour.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

enum class ComingFrom {
    NONE,
    ADDITIONAL_TOPICS,
    FILING_PLAUSI,
    FILING_PLAUSI_WITH_BACK_BUTTON,
    CHECK_ASSESSMENT,
    SUB_PAGE,
    STEUER_ABRUF_SETUP,
    STEUER_ABRUF_EDIT,
    BELEG_ABRUF,
    GLOBAL_SEARCH,
}
