/*
 * Holds a question of a given Type with its text and an optional confirmation title and text.
 * Every field defaults to null.
 */
package de.priraria.core.network.api.modules.shared.entities

data class Question(
        val type: Question.Type? = null,
        val text: String? = null,
        val confirmationTitle: String? = null,
        val confirmationText: String? = null
) {
    enum class Type{
        INTERVIEW, VAST_NODATA_IN_DIALOG, VAST_DATA_PREVIOUS_YEAR_IN_DIALOG
    }
}
