package dialogstate

/** What the form dialog is doing: editing the dialog, a table, a euro table's overview or one of its rows. */
enum class OperationMode { REGULAR, TABLE, EURO_TABLE_OVERVIEW, EURO_TABLE_ROW_INPUT }
