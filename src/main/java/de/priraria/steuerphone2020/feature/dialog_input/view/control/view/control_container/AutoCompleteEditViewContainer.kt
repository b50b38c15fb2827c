package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

/**
 * Defaults as strings for decimal and integer autocomplete edits.
 */
const val AUTOCOMPLETE_DOUBLE_EDIT_DEFAULT_VALUE = "0.0"
const val AUTOCOMPLETE_INTEGER_EDIT_DEFAULT_VALUE = "0"
