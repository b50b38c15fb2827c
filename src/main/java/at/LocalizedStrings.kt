package at

/**
 * The ident SDK's texts by key, as the server's app config gives them (an unknown key reads as no text).
 */
object LocalizedStrings {
    internal var texts: Map<String, String> = emptyMap()

    operator fun get(key: String): String = texts[key].orEmpty()
}
