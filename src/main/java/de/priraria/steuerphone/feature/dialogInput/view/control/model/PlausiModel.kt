/*
 * Holds one plausibility message with its texts, ignore flag, optional row and column, and a
 * PlausiType severity.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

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
    val col: Int? = null,
) {

    /**
     * Warnings count as errors here, so isError and isTip never both return true.
     */
    fun isError() = type == PlausiType.WARNING || type == PlausiType.ERROR
    fun isTip() = type == PlausiType.TIP
}
