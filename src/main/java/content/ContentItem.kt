package content

/** An item of a sub page's content: a line of text, or an info whose text may be missing. */
sealed class ContentItem {
    data class Text(val text: String) : ContentItem()

    data class Info(val text: String?) : ContentItem()
}
