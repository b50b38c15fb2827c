package nj

/**
 * How a document row of the box's lists is drawn.
 */
sealed interface ItemStyle {
    enum class Variant : ItemStyle { DEFAULT }
}
