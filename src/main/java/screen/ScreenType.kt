package screen

/** The two screens of a euro table: its overview and the input of one row. */
enum class ScreenType { EURO_TABLE_OVERVIEW, EURO_TABLE_ROW_INPUT }
