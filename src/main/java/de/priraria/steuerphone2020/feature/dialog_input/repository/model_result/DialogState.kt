/*
 * Editing states a dialog result can report, mapped one-to-one onto EditingState.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

@Suppress("unused")
enum class DialogState {
    ES_DEFAULT,
    ES_FILLED,
    ES_HINT,
    ES_GENERATED,
    ES_VAST,
    ES_ERROR
}
