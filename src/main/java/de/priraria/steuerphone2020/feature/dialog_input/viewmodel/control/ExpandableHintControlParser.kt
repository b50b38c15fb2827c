/*
 * Supplies the ExpandableHint control type to the shared info box and hint parsing, and type
 * returns the same value as hintType.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult

class ExpandableHintControlParser : BaseInfoBoxHintControlParser() {
	override val type: ControlTypeResult
		get() = hintType

	override val hintType: ControlTypeResult
		get() = ControlTypeResult.ExpandableHint
}
