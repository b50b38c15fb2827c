/*
 * Lists the fixed set of places a DialogInput page can be opened from; @Keep stops code shrinking
 * from removing or renaming the enum and its constant names.
 */
package de.priraria.steuerphone.feature.dialogInput.viewmodel

import androidx.annotation.Keep

/**
 * Gibt an, von wo aus eine DialogInput-Seite geöffnet wurde.
 */
@Keep
enum class ComingFrom {
    NONE,
    FILING_PLAUSI,
    FILING_PLAUSI_WITH_BACK_BUTTON,
    CHECK_ASSESSMENT,
    SUB_PAGE,
    STEUER_ABRUF_BANNER,
    STEUER_ABRUF_SETUP,
    STEUER_ABRUF_EDIT,
    BELEG_ABRUF,
    GLOBAL_SEARCH,
    GLOBAL_BOOKMARK,
    VASTDIALOGLOESCHEN_REFRESH,
    STEUER_BOX_FAB,
    STEUER_BOX_BASKET,
    STEUER_BOX_ALL_ITEMS,
    ASSESSMENT_REVIEW
}
