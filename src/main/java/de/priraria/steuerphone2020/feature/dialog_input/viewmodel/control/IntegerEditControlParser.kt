/*
 * Plugs the IntegerEdit type into BaseNumberEditControlParser. getNumberType returns that same
 * type, so the shared number parsing runs for integer fields.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.global.util.IStringResource

class IntegerEditControlParser(
	private val stringResource: IStringResource
) : BaseNumberEditControlParser(stringResource) {

	override val type: ControlTypeResult
		get() = ControlTypeResult.IntegerEdit

	override fun getNumberType(): ControlTypeResult = type
}
