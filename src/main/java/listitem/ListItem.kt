package listitem

/** An entry of a screen's menu or item sheet: its text, and what a tap on it does. */
data class ListItem(val title: String, val onClick: () -> Unit)
