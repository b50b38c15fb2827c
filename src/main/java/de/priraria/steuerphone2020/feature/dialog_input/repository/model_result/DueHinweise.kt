/*
 * Holds hint texts with collapsed and hidden flags, and joins the texts into one string on demand.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class DueHinweise(
    val collapsed: Boolean? = null,
    val hidden: Boolean? = null,
    val texts: List<String>? = null
) {
    fun getText(): String? {
        // A null or empty list gives null rather than an empty string; otherwise the texts are
        // joined with no separator, so ["Ab", "c"] gives "Abc".
        if (texts.isNullOrEmpty()) {
            return null
        } else {
            var text: String = ""
            for (it in texts) {
                text += it
            }
            return text
        }
    }
}
