package documents

/**
 * The ids of the box's documents a navigation opens.
 */
data class DocumentIds(val ids: List<String>) {
    companion object {
        fun create(vararg ids: String) = DocumentIds(ids.toList())
    }
}
