/*
 * Holds one PlausiModel entry with its texts, PlausiType, ignore data and optional row and column;
 * name, ignored and controlName stay mutable after creation.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class PlausiModel(
        var name: String,
        val headline: String,
        val details: String,
        val instructions: String,
        var ignored: Boolean,
        val type: PlausiType,
        var controlName: String = "",
        val ignoreDb: String,
        val row: Int? = null,
        val col: Int? = null
) {
    /**
     * WARNING also counts as an error, so with three types isError and isTip are exact opposites.
     */
    fun isError() = type == PlausiType.WARNING || type == PlausiType.ERROR
    fun isTip() = type == PlausiType.TIP
}
