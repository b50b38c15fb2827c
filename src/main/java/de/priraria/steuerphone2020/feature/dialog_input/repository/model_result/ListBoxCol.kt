/*
 * Describes one list box column, with alignment, title, ordering fields and active flag, each
 * nullable and defaulting to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class ListBoxCol(
    val align: Align? = null,
    val title: String? = null,
    val orderVarname: String? = null,
    val orderValue: OrderValue? = null,
    val active: Boolean? = null
) {
    enum class Align {
        left,
        right,
        center
    }
}
