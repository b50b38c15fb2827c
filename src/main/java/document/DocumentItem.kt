package document

/** The page an options sheet acts on (a sub page's header): its path and title. */
data class DocumentItem(val path: String?, val title: String?)
