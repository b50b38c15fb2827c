/*
 * Serializable teaser whose content is its text followed by each section's content, in list order.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.io.Serializable

data class Teaser(
    val text: String? = null,
    val sections: List<Section>? = null
) : Serializable {

    fun getContent(helpServer: String?, scheme: String): String {
        // Null text starts the result as empty, so a teaser with no text and no sections yields an
        // empty string.
        var content = text ?: ""
        sections?.forEach { section ->
            content += section.getSectionContent(helpServer, scheme)
        }
        return content
    }
}
