package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update

// Die Änderungen am jeweiligen Zellenmodell
data class TableViewUpdateValue(
    val cellModel: Any?,
    val editedCol: Int,
    val editedRow: Int,
    val wholeTableResponse: Boolean
)
