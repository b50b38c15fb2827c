package de.priraria.box.overview

// Resolves the content type of the item at an index.
class IndexedItemKeyMapper(
    private val mapper: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * The same index lookup as IndexedItemMapper, except mapper may return null.
     */
    override operator fun invoke(index: Int) = mapper(items[index])
}
