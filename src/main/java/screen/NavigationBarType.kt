package screen

/** The bottom navigation bar of a form screen: NORMAL, or the bar of a table-view or euro-table row input. */
enum class NavigationBarType { NORMAL, TABLE_VIEW_INPUT, EURO_TABLE_INPUT }
