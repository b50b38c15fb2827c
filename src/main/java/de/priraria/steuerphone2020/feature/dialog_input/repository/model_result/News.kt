/*
 * Holds one Serializable news entry with index, year, macro text, section and text, and builds its
 * content by joining the text with the section's content.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.io.Serializable

data class News(
    val index: Int? = null,
    val jahr: Int? = null,
    val macroText: MacroText? = null,
    val section: Section? = null,
    val text: String? = null
): Serializable {
    /**
     * Appends the section's content after the text only when section is non-null, passing
     * helpServer and scheme through unchanged.
     */
    fun getContent(helpServer: String?, scheme: String): String {
        val builder = StringBuilder()
        builder.append(text)
        section?.let {
            builder.append(it.getSectionContent(helpServer, scheme))
        }
        return builder.toString()
    }
}
