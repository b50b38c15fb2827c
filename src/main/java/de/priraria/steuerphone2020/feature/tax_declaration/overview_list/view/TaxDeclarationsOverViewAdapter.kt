package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

/**
 * As a const val, this value is inlined at compile time wherever it is used.
 */
const val LIST_ITEM_CLICK_DEBOUNCE_TIME = 1000L
