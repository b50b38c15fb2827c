package de.priraria.steuerphone.feature.dialogInput.model

/**
 * Die Daten, die als Rückgabewerte vom Spring Response für einen TableView zur Verfügung stehen
 * @param[cellModel] enthält den neuen Wert (oder das komplette updated tableView Objekt)
 * @param[editedCol] Spaltenindex, in der der neue Wert geschrieben werden soll (wird für updateTableInRawTableList benötigt)
 * @param[editedRow] Zeilenindex, in der der neue Wert geschrieben werden soll (wird für updateTableInRawTableList benötigt)
 * @param[wholeTableResponse] Werte, die man in der raw_table_list überschreiben muss (value_results)
 */
data class TableViewUpdateValue(
    val cellModel: Any,
    val editedCol: Int,
    val editedRow: Int,
    val wholeTableResponse: Boolean
)
