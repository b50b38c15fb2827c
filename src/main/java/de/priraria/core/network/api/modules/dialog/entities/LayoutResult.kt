/*
 * Layout settings with an optional column count and flags, plus a mutable, nullable list of
 * paragraph results.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class LayoutResult(

    val withoutColBlocker: Boolean? = null,

    val col: Int? = null,

    val withoutBtnCol: Boolean? = null,

    var paragraphs: List<ParagraphResult>? = null,

    )
