package de.priraria.box.overview

// Default content type of a lazy list item: none.
object NullContentTypeMapper : (Any) -> Any? {
    /**
     * Returning null for every item puts all items under one content type.
     */
    override fun invoke(item: Any) = null
}
