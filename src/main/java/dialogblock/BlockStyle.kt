package dialogblock

/** How a page's blocks are drawn; the question mode draws them the regular way. */
enum class BlockStyle {
    REGULAR,
}
