/*
 * Paragraph data with block rows, labels and status; every field defaults to null, only title is
 * var.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class ParagraphResult(
    val index:Int? = null,
    var title:String?= null,
    val rightLabel:String? = null,
    val checkLabel: CheckLabel? = null,
    val blockRows: List<BlockRowResult>? = null,
    val status: UpdateStatus? = null
)
