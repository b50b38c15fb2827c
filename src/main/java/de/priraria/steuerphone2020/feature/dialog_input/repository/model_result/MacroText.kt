/*
 * A serializable holder of text, a navigation flag and a sort id, all defaulting to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.io.Serializable

data class MacroText(
        val text: String? = null,
        val useReplaceMacroTextNavigation: Boolean? = null,
        val listboxSortId: Int? = null
) : Serializable
