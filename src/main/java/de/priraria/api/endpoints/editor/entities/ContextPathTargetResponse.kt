/*
 * Serializable target of a context path, holding its dialog path and an optional control name.
 */
package de.priraria.api.endpoints.editor.entities

import kotlinx.serialization.Serializable

@Serializable
data class ContextPathTargetResponse(
	val dialogPath: String,
	val controlName: String?
)
