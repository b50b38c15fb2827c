package textblock

/** One block of a server text: a headline, a paragraph of a given kind, or a list. */
data class TextElement(val kind: Kind, val text: String, val items: List<String> = emptyList()) {
    enum class Kind { HEADLINE, NORMAL, HINT, TIP, IMPORTANT, BULLET_LIST, NUMBERED_LIST }
}
