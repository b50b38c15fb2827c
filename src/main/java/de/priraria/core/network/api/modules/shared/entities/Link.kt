/*
 * Serializable link whose type maps from lowercase JSON names; href and text are split on commas,
 * taking the first segment as the target and the second as the label.
 */
package de.priraria.core.network.api.modules.shared.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Link(
		val index: Int? = null,
		val href: String? = null,
		val type: Type? = null,
		val text: String? = null
) : Serializable {
	enum class Type{
		@SerializedName("hilfe") Help,
		@SerializedName("gesetz") Law,
		@SerializedName("urteil") Verdict,
		@SerializedName("verwaltungsanweisung") AdministrativeInstruction,
		@SerializedName("dialog") Dialog,
		@SerializedName("mehr") More
	}

	/**
	 * Split always yields at least one segment, so get(0) succeeds. For example, href "x,y" gives
	 * "x".
	 */
	fun getHrefLink() = href?.split(",")?.get(0) ?: text?.split(",")?.get(0) ?: ""

	val textToDisplay : String
		get() {
			var textToDisplay = ""

			if (type != null) {
				when (type) {
					Type.More -> return "mehr zum Thema..."
					else -> {
					}
				}
			}

			if (text != null) {
				val splt: List<String> = text.split(",")
				// For example, text "a,b" shows "b" and text "a" shows "a".
				textToDisplay = if (splt.size == 1) splt[0] else splt[1]
			}

			// href is used only when text produced nothing, and only if it has a second segment.
			if (textToDisplay.isEmpty() && href != null) {
				val splt = href.split(",")
				if (splt.size > 1) {
					textToDisplay = splt[1]
				}
			}

			return textToDisplay
		}
}
