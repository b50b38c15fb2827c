/*
 * Serializable mutable holder whose five properties, including a ClearingChoice array, all start
 * null until assigned.
 */
package de.priraria.core.network.api.modules.dialog.entities

import java.io.Serializable

class VaStDialogValidationInfo : Serializable {
	var clearingChoices: Array<ClearingChoice>? = null
	var question: String? = null
	var text: String? = null
	var title: String? = null
	var vaStAssistentDueType: VaStAssistentDueType? = null
}
