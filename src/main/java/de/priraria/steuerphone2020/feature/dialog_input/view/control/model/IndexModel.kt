package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

/**
 * Position des Controls innerhalb des Dialogs.
 */
data class IndexModel(
    /**
     * Absatz-Index.
     */
    val paragraphIndex: Int,
    /**
     * Block-Index.
     */
    val blockIndex: Int,
    /**
     * Zell-Index.
     */
    val cellIndex: Int,
    /**
     * Index des Controls.
     */
    val controlIndex: Int,
    /**
     * Index der Tabellenzeile, in der sich dieses Control befindet.
     * Wenn keine Tabellenzeile vorliegt, dann ist der Wert null.
     */
    var tableRowIndex: Int?,
    /**
     * Spaltenindex der Tabellenzeile, in der sich dieses Control befindet.
     * Wenn keine Tabellenzeile vorliegt, dann ist der Wert null.
     */
    var tableColIndex: Int?,
    /**
     * Name der Tabelle, in der sich dieses Control befindet, oder null.
     */
    var tableName: String?
)
