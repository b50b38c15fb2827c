/*
 * Holds the label settings of a control and turns them into a separate static-text ControlResult
 * that carries the label, the disabled flag and the required-field symbol.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class ControlLabelInfo(var label: String? = null,
                            var disabled: Boolean? = null,
                            var necessarySymbol: Boolean? = null,
                            var controlName: String? = null) {
    fun asControlStaticText(updateStatus: UpdateStatus): ControlResult {
        return ControlResult("").also {
            it.label = label
            // The name comes from the owning control, so controlName "income" gives
            // "income_labelInfo", and a null controlName gives "null_labelInfo".
            it.name = "${controlName}_labelInfo"
            it.type = ControlTypeResult.StaticText
            it.appearance = Appearance().also { a ->
                a.necessarySymbol = necessarySymbol
                a.disable = disabled
            }
            it.status = updateStatus
        }
    }
}
