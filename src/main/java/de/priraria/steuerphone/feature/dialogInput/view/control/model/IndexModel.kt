/*
 * Locates a control by four fixed indexes plus nullable, mutable table row, column and name.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class IndexModel(
    val paragraphIndex: Int,
    val blockIndex: Int,
    val cellIndex: Int,
    val controlIndex: Int,
    var tableRowIndex: Int?,
    var tableColIndex: Int?,
    var tableName: String?,
)
