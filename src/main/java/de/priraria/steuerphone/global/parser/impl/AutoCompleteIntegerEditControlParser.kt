/*
 * Binds AutoCompleteIntegerEdit to BaseAutoCompleteEditControlParser, returning it as both the
 * control type and the autocomplete type.
 */
package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import resources.StringResource

class AutoCompleteIntegerEditControlParser(stringResource: StringResource) : BaseAutoCompleteEditControlParser(stringResource) {

    override val type: ControlTypeResult = ControlTypeResult.AutoCompleteIntegerEdit

    override fun getAutoCompleteType(): ControlTypeResult = type
}
