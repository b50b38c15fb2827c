package de.priraria.box.overview

// Resolves the lazy list key of the item at an index.
class IndexedItemMapper(
    private val mapper: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException; mapper must return a non-null
     * value.
     */
    override operator fun invoke(index: Int) = mapper(items[index])
}
