/*
 * Lists two input kinds for autocomplete fields.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

/**
 * One kind matches the whisper list, the other manual entry.
 */
enum class AutoCompleteInputType {
    WHISPERLIST,
    MANUAL
}
