package dialoginput

/** What the form's list shows: a regular dialog, a table view, a euro table's overview or one of its rows. */
enum class AdapterMode { REGULAR, TABLE, EURO_TABLE_OVERVIEW, EURO_TABLE_ROW_INPUT }
