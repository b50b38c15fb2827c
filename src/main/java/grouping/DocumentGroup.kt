package grouping

/** A group of the box's document list, shown as its sticky header: its title (e.g. the month of the documents). */
data class DocumentGroup(val title: String)
