/*
 * Immutable holder for expandable text and its two display flags, each nullable.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class ExpandableTextResult(
    val text: String?,
    val expandedAtStart: Boolean?,
    val hideExpandButton: Boolean?
)
