/*
 * Declares five named constants; VaStDialogValidationInfo holds one of them optionally.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class VaStAssistentDueType {
	VASTUEBERNAHME_AST,
	VASTUEBERNAHME_VAST,
	VASTUEBERNAHME_AST_VAST,
	VASTUEBERNAHME_AST_AUTOMATIK,
	VASTUEBERNAHME_NONE
}
