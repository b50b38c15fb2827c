package de.priraria.core.network.api.modules.dialog.entities

/**
 * Every field defaults to null, so readers must handle any of them being absent.
 */
class VaStDialogValidationInfo {
	var clearingChoices: Array<ClearingChoice>? = null
	var question: String? = null
	var text: String? = null
	var title: String? = null
	var vaStAssistentDueType: VaStAssistentDueType? = null
}
