/*
 * Holds a question's type, text and confirmation title and text, all nullable; the nested Type
 * enum lists the question kinds.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class Question(val type: Type? = null, val text: String? = null, val confirmationTitle: String? = null,
               val confirmationText: String? = null) {

    enum class Type { INTERVIEW, VAST_NODATA_IN_DIALOG, VAST_DATA_PREVIOUS_YEAR_IN_DIALOG}
}
