/*
 * Item that may nest another WhisperListItem through subCondition; all fields default to null.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class WhisperListItem(
    val toSelectCol: Int? = null,
    val sort: Int? = null,
    val columnTextList: List<ColumnText>? = null,
    val subCondition: WhisperListItem? = null,
    val columnText: ColumnText? = null
)
