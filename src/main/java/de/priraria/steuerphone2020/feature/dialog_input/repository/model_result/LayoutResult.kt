/*
 * Layout settings plus a reassignable paragraph list, with every field defaulting to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class LayoutResult(
    val withoutColBlocker: Boolean? = null,
    val col: Int? = null,
    val withoutBtnCol: Boolean? = null,
    var paragraphs: List<ParagraphResult>? = null
)
